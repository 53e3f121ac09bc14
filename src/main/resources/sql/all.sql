#include("user.sql")
#include("loginfo.sql")
