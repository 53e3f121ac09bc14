#namespace("bookinfo")

#sql("getBookListExceptSelect")
SELECT * FROM t_book_info
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY bookId DESC
#end

#sql("getBookNameByBookNameAndBookCategoty")
SELECT * FROM t_book_info
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
#end

#sql("delBookByBookId")
UPDATE t_book_info SET inUse = 0 WHERE bookId = ?
#end

### byStr为BookService给出的排序片段("RAND()," 或空)
#sql("getBookListByTypeSelect")
SELECT b.* FROM t_book_info b
#for(x : cond)
  #(for.first ? "WHERE" : "AND") #(x.key) #para(x.value)
#end
ORDER BY #(byStr) b.bookId DESC
#end

#sql("getBookInfoById")
SELECT * FROM t_book_info WHERE bookId = ?
#end

### 下载所需:书名与书籍文件(bookFile附件)
#sql("getDownloadBookInfoById")
SELECT b.bookId, b.bookName, f.fileId, f.fileName, f.filePath
FROM t_book_info b LEFT JOIN t_file_attach f ON f.bussinessId = b.bookId AND f.fileType = '5' AND f.inUse = 1
WHERE b.bookId = ?
#end

#end
