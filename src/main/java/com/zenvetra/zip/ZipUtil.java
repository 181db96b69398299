package com.zenvetra.zip;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 压缩
 */
public class ZipUtil {
	
	/**
	 * 生成zip文件
	 * @param zipFilename 生成zip的文件名
	 * @param xmlFilename 需要打成zip包的xml文件
	 * @param deleteFlag	是否删除原始文件
	 * @throws Exception
	 */
	public static String genZipFile(String zipFilename,String xmlFilename,boolean deleteFlag) throws Exception{
		File zipFile = new File(zipFilename);  
	    ZipOutputStream zos = null;  
	    FileOutputStream fos = null;
	    FileInputStream fis = null;
	    try {  
	    	fos = new FileOutputStream(zipFile);
	        zos = new ZipOutputStream(fos);  
	        
	        // 源文件
            fis = new FileInputStream(xmlFilename);  
            
            // Only the base name is stored, so the archive holds no directory path.
            ZipEntry entry = new ZipEntry(new File(xmlFilename).getName());  
            zos.putNextEntry(entry);         // 把文件对象放入文件列表中  
            byte[] buf = new byte[1024 * 4]; // 缓冲区
            int len = -1;
            while ((len = fis.read(buf)) != -1) {  
                zos.write(buf, 0, len);  
            }
            fis.close();                     // 关闭当前文件  
            zos.flush(); 
            zos.closeEntry();
            // Writes the end of the archive now, so a write error is thrown before the XML is removed.
            zos.finish();
            
            // The XML is removed only after its bytes are written to the entry.
            if(deleteFlag){
            	new File(xmlFilename).delete();  //原始xml文件
            }
	    } catch (Exception e) {
	        // Errors are printed and passed on, so the caller sees the failure.
	        e.printStackTrace();
	        throw e;
	    } finally {  
	        if (fis != null) {
	            fis.close();
	        }
	        if (zos != null) {  
	            try {  
	                // Closing finishes the archive and also closes the underlying file stream.
	                zos.close();
	            } catch (IOException e) {  
	                e.printStackTrace();  
	            }  
	        }  
	    }
	    return zipFilename;
	}
}
