/*
 * Reads and writes key-value settings in zqq.properties under the working directory. Every
 * getValue and setValue call reloads the whole file through getProperties. setValue then rewrites
 * the file with every loaded key plus the new one. I/O errors are printed, not thrown, so callers
 * may get an empty or partial Properties.
 */
package com.zenvetra.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
* 类功能说明  读写Java配置文件
*/
public class Config {     
	
	/**
	 * Fixed once, when the class loads, from the user.dir value at that moment.
	 */
	private static String path = System.getProperty("user.dir")+"/zqq.properties";
	
	public static Properties getProperties() {     
	 	Properties p = new Properties();
	 	InputStream inputFile = null;    
	       
	    try {
	       	File file = new File(path);
	       	// Creating an empty file lets the first read return empty Properties instead of
	       	// reaching the FileNotFoundException branch.
	       	if(!file.exists()){
	       		file.createNewFile();
	       	}
	       	inputFile = new FileInputStream(path);    
	       	p.load(inputFile);    
	    } catch (FileNotFoundException e) {    
	        System.out.println("data.properties文件未找到!");    
	    } catch (IOException e) {    
	        System.out.println("出现IOException");    
	    } finally {    
	    	try {    
	        	if (inputFile != null) {    
	        		inputFile.close();    
	            }    
	        } catch (IOException e) {    
	    		System.out.println("zqq.properties文件流关闭出现异常");    
	        }    
	    }    
	            
	    return p;    
	}    
	    
	public static String getValue(String key) {    
	    Properties p = Config.getProperties();    
	    String value = p.getProperty(key);    
	    // A missing key and a key stored with an empty value both come back as "".
	    return (value==null)?"":value;    
	}
	    
	public static void setValue(String key, String value) {    
	    // The file is loaded before being overwritten, so other keys survive the store.
	    Properties p = Config.getProperties();    
	    p.setProperty(key, value);    
	    FileOutputStream outputFile = null;    
	    try {    
	        outputFile = new FileOutputStream(path);    
	        p.store(outputFile, "临时文件");    
	    } catch (FileNotFoundException e) {    
	        e.printStackTrace();    
	    } catch (IOException e) {    
	        e.printStackTrace();    
	    } finally {    
	        try {    
	            if (outputFile != null) {    
	                outputFile.close();    
	            }    
	        } catch (IOException e) {    
	            System.out.println("data.properties文件流关闭出现异常");    
	        }    
	    }    
	}     
}
