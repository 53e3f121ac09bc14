-- MariaDB schema of the services' tables; recordTime and other times are epoch seconds (INT).
SET NAMES utf8mb4;

DROP TABLE IF EXISTS stm_user;
CREATE TABLE stm_user (
  userId INT AUTO_INCREMENT PRIMARY KEY,
  loginId VARCHAR(64) NOT NULL,
  userName VARCHAR(64),
  orgId INT
);

DROP TABLE IF EXISTS stm_user_role;
CREATE TABLE stm_user_role (
  userId INT NOT NULL,
  roleId INT NOT NULL,
  PRIMARY KEY (userId, roleId)
);

DROP TABLE IF EXISTS stm_Log_info;
CREATE TABLE stm_Log_info (
  logId INT AUTO_INCREMENT PRIMARY KEY,
  userId INT,
  userName VARCHAR(64),
  content TEXT,
  title VARCHAR(64),
  ip VARCHAR(64),
  category INT,
  beMemberId INT,
  beUserLoginId VARCHAR(64),
  status INT,
  params TEXT,
  logtype INT,
  sourceType INT,
  recordTime INT
);

DROP TABLE IF EXISTS stm_role;
CREATE TABLE stm_role (
  roleId INT AUTO_INCREMENT PRIMARY KEY,
  roleName VARCHAR(64),
  roleCode VARCHAR(64),
  inUse INT DEFAULT 1
);

DROP TABLE IF EXISTS stm_role_module;
CREATE TABLE stm_role_module (
  roleId INT NOT NULL,
  moduleId INT NOT NULL,
  PRIMARY KEY (roleId, moduleId)
);

DROP TABLE IF EXISTS stm_module;
CREATE TABLE stm_module (
  moduleId INT AUTO_INCREMENT PRIMARY KEY,
  parentId INT DEFAULT 0,
  moduleName VARCHAR(64),
  sort INT DEFAULT 0,
  inUse INT DEFAULT 1
);

DROP TABLE IF EXISTS stm_org;
CREATE TABLE stm_org (
  orgId INT AUTO_INCREMENT PRIMARY KEY,
  parentId INT DEFAULT 0,
  orgName VARCHAR(64),
  orgDesc VARCHAR(64),
  sort INT DEFAULT 0,
  inUse INT DEFAULT 1
);

DROP TABLE IF EXISTS stm_dicinfo;
CREATE TABLE stm_dicinfo (
  dicId INT AUTO_INCREMENT PRIMARY KEY,
  parentId INT DEFAULT 0,
  dicName VARCHAR(64),
  dicCode VARCHAR(64),
  sort INT DEFAULT 0,
  inUse INT DEFAULT 1
);

DROP TABLE IF EXISTS stm_site;
CREATE TABLE stm_site (
  siteId INT AUTO_INCREMENT PRIMARY KEY,
  parentId INT DEFAULT 0,
  siteName VARCHAR(64),
  sort INT DEFAULT 0,
  inUse INT DEFAULT 1
);

DROP TABLE IF EXISTS stm_user_site;
CREATE TABLE stm_user_site (
  userId INT NOT NULL,
  siteId INT NOT NULL,
  PRIMARY KEY (userId, siteId)
);

DROP TABLE IF EXISTS t_column;
CREATE TABLE t_column (
  columnId INT AUTO_INCREMENT PRIMARY KEY,
  parentId INT DEFAULT 0,
  siteId INT,
  columnName VARCHAR(64),
  sort INT DEFAULT 0,
  inUse INT DEFAULT 1
);

DROP TABLE IF EXISTS t_user_column;
CREATE TABLE t_user_column (
  userId INT NOT NULL,
  columnId INT NOT NULL,
  PRIMARY KEY (userId, columnId)
);

-- tStatus: MarioEnum ARTICLE_TSTATUS; stationId and lineId are stm_dicinfo entries
DROP TABLE IF EXISTS t_article;
CREATE TABLE t_article (
  articleId INT AUTO_INCREMENT PRIMARY KEY,
  siteId INT,
  columnId INT,
  orgId INT,
  userId INT,
  title VARCHAR(255),
  titleImage VARCHAR(255),
  tStatus INT DEFAULT 2,
  isTop INT DEFAULT 0,
  stationId INT DEFAULT 0,
  lineId INT DEFAULT 0,
  longitude VARCHAR(32),
  latitude VARCHAR(32),
  inUse INT DEFAULT 1,
  recordTime INT
);

DROP TABLE IF EXISTS t_book_info;
CREATE TABLE t_book_info (
  bookId INT AUTO_INCREMENT PRIMARY KEY,
  bookName VARCHAR(255),
  bookCategory VARCHAR(64),
  isRelease INT DEFAULT 0,
  inUse INT DEFAULT 1
);

-- announcementType: MarioEnum ANNOUNCEMENT_TYPE; memberIds: comma list of the group's members
DROP TABLE IF EXISTS t_announcement;
CREATE TABLE t_announcement (
  announcementId INT AUTO_INCREMENT PRIMARY KEY,
  title VARCHAR(255),
  announcementType INT DEFAULT 0,
  memberIds TEXT,
  endTime INT,
  inUse INT DEFAULT 1,
  recordTime INT
);

DROP TABLE IF EXISTS t_announcement_read;
CREATE TABLE t_announcement_read (
  announcementId INT NOT NULL,
  memberId INT NOT NULL,
  PRIMARY KEY (announcementId, memberId)
);

DROP TABLE IF EXISTS t_leave_message;
CREATE TABLE t_leave_message (
  messageId INT AUTO_INCREMENT PRIMARY KEY,
  userId INT,
  reciveUserId INT,
  isRead INT DEFAULT 0,
  recordTime INT
);

DROP TABLE IF EXISTS t_party;
CREATE TABLE t_party (
  partyId INT AUTO_INCREMENT PRIMARY KEY,
  partyTitle VARCHAR(255),
  memberId INT,
  beginTime INT,
  isTop INT DEFAULT 0,
  sort INT DEFAULT 0,
  inUse INT DEFAULT 1
);

DROP TABLE IF EXISTS t_member_party;
CREATE TABLE t_member_party (
  memberPartyId INT AUTO_INCREMENT PRIMARY KEY,
  partyId INT,
  memberId INT,
  recordTime INT
);

DROP TABLE IF EXISTS t_party_collection;
CREATE TABLE t_party_collection (
  collectionId INT AUTO_INCREMENT PRIMARY KEY,
  partyId INT,
  memberId INT
);

DROP TABLE IF EXISTS t_question_paper;
CREATE TABLE t_question_paper (
  paperId INT AUTO_INCREMENT PRIMARY KEY,
  paperTitle VARCHAR(255),
  inUse INT DEFAULT 1,
  recordTime INT
);

DROP TABLE IF EXISTS t_question_item;
CREATE TABLE t_question_item (
  questionId INT AUTO_INCREMENT PRIMARY KEY,
  paperId INT,
  sort INT DEFAULT 0
);

DROP TABLE IF EXISTS t_question_option;
CREATE TABLE t_question_option (
  optionId INT AUTO_INCREMENT PRIMARY KEY,
  questionId INT,
  sort INT DEFAULT 0
);

DROP TABLE IF EXISTS t_examin_record;
CREATE TABLE t_examin_record (
  recordId INT AUTO_INCREMENT PRIMARY KEY,
  paperId INT,
  userId INT
);

DROP TABLE IF EXISTS t_member_base;
CREATE TABLE t_member_base (
  memberId INT AUTO_INCREMENT PRIMARY KEY,
  memberName VARCHAR(64),
  memberAccount VARCHAR(64),
  idCard VARCHAR(32),
  token VARCHAR(128),
  appVersion VARCHAR(32),
  orgId INT,
  orgName VARCHAR(64),
  integral INT DEFAULT 0,
  memberLogo VARCHAR(255),
  birthday DATE,
  inUse INT DEFAULT 1
);

DROP TABLE IF EXISTS t_member_follow;
CREATE TABLE t_member_follow (
  followId INT AUTO_INCREMENT PRIMARY KEY,
  memberId INT,
  userFollowId INT,
  recordTime INT
);

-- scoreType: MarioEnum SCORE_TYPE
DROP TABLE IF EXISTS t_score_history;
CREATE TABLE t_score_history (
  historyId INT AUTO_INCREMENT PRIMARY KEY,
  userId INT,
  score INT,
  scoreType INT,
  scoreTypeName VARCHAR(64),
  pkId INT,
  recordTime INT
);

DROP TABLE IF EXISTS t_walk;
CREATE TABLE t_walk (
  walkId INT AUTO_INCREMENT PRIMARY KEY,
  memberId INT,
  memberName VARCHAR(64),
  orgId INT,
  orgName VARCHAR(64),
  stepNum INT,
  recordDate DATE,
  recordTime INT
);

-- examineState: 0 waiting, 1 passed, else refused
DROP TABLE IF EXISTS t_person_style;
CREATE TABLE t_person_style (
  styleId INT AUTO_INCREMENT PRIMARY KEY,
  memberId INT,
  orgId INT,
  styleContent TEXT,
  fileIds VARCHAR(255),
  fileUrl VARCHAR(255),
  isRecommend INT DEFAULT 0,
  examineState INT DEFAULT 0,
  auditUserId INT,
  auditUserName VARCHAR(64),
  auditTime INT,
  inUse INT DEFAULT 1,
  recordTime INT
);

DROP TABLE IF EXISTS t_style_praise;
CREATE TABLE t_style_praise (
  praiseId INT AUTO_INCREMENT PRIMARY KEY,
  styleId INT,
  memberId INT
);

DROP TABLE IF EXISTS t_style_report;
CREATE TABLE t_style_report (
  reportId INT AUTO_INCREMENT PRIMARY KEY,
  styleId INT,
  inUse INT DEFAULT 1
);

-- fileType: MarioEnum FileType values as text
DROP TABLE IF EXISTS t_file_attach;
CREATE TABLE t_file_attach (
  fileId INT AUTO_INCREMENT PRIMARY KEY,
  fileName VARCHAR(255),
  filePath VARCHAR(255),
  fileType VARCHAR(16),
  bussinessId INT,
  inUse INT DEFAULT 0
);

-- plateTypeId: a stm_dicinfo entry under TribalGroup; examineState as t_person_style
DROP TABLE IF EXISTS tb_plate;
CREATE TABLE tb_plate (
  plateInfoId INT AUTO_INCREMENT PRIMARY KEY,
  plateTypeId INT,
  plateName VARCHAR(64),
  memberId INT,
  orgId INT,
  examineState INT DEFAULT 0,
  auditUserId INT,
  auditUserName VARCHAR(64),
  auditTime INT,
  inUse INT DEFAULT 1,
  recordTime INT
);

DROP TABLE IF EXISTS tb_bbs_info;
CREATE TABLE tb_bbs_info (
  bbsInfoId INT AUTO_INCREMENT PRIMARY KEY,
  plateInfoId INT,
  memberId INT,
  title VARCHAR(255),
  inUse INT DEFAULT 1,
  recordTime INT
);

DROP TABLE IF EXISTS tb_bbs_content;
CREATE TABLE tb_bbs_content (
  contentId INT AUTO_INCREMENT PRIMARY KEY,
  bbsInfoId INT,
  content TEXT
);

DROP TABLE IF EXISTS tb_bbs_reply;
CREATE TABLE tb_bbs_reply (
  replyId INT AUTO_INCREMENT PRIMARY KEY,
  bbsInfoId INT,
  memberId INT,
  recordTime INT
);

DROP TABLE IF EXISTS tb_bbs_praise;
CREATE TABLE tb_bbs_praise (
  praiseId INT AUTO_INCREMENT PRIMARY KEY,
  bbsInfoId INT,
  memberId INT
);

DROP TABLE IF EXISTS tb_member_plate;
CREATE TABLE tb_member_plate (
  memberPlateId INT AUTO_INCREMENT PRIMARY KEY,
  memberId INT,
  plateInfoId INT,
  recordTime INT
);
