/*
 * Builds storage names for files: a random hex file name, and a folder made of the file type's
 * description followed by today's date path.
 */
package com.ixtevik.util;

import com.ixtevik.api.utils.DateKit;
import com.ixtevik.enums.MarioEnum;

import java.util.Date;
import java.util.UUID;

public class FileUtil {

    public static String buildFileName(){
        // Dropping hyphens from the UUID leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }
    public static String buildSaveFolder(String fileTypeId){
        MarioEnum mEnum = MarioEnum.findEnumByValue(MarioEnum.FileType, fileTypeId);
        // When no FileType entry matches the id, FileType0's folder is used.
        if(null == mEnum){
            mEnum = MarioEnum.FileType0;
        }
        // The date part has the form /yyyy/MM/dd/, so the path ends with a slash.
        return mEnum.getDesc() + DateKit.toStr(new Date(),"/yyyy/MM/dd/");
    }
}
