/*
 * Imports large-transaction rows from an xls or xlsx workbook. importBHExcelData reads every sheet
 * whose name contains 交易信息, starting at the second row and skipping blank rows. It reads cells
 * through getCellStringValue, checks lengths with getTruelength, and groups AmlBhbsDs beans by
 * date. On the first failed check in a sheet it appends a message and stops reading that sheet.
 * Rows already grouped stay in the result.
 */
package com.zenvetra.excel;

import com.zenvetra.bean.AmlBhbsDs;
import com.zenvetra.bean.ResultBean;
import com.zenvetra.common.CommUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class ExcelUtil {

	/**
	 * arr needs at least six entries. Indexes 0 to 4 are column designations that
	 * CommUtils.excelColStrToNum turns into indexes for date, feature code, customer number,
	 * business identifier and flag. arr[5] is the flag value a row must carry.
	 */
	public static ResultBean importBHExcelData(String fileName,String filePath,String[] arr) throws Exception{
		
		ResultBean result = new ResultBean();
		StringBuffer errerMsg = new StringBuffer();
		List<String> dates = new LinkedList<String>(); 
		HashMap<String, List<AmlBhbsDs>> amlBhbsDsMap = new HashMap<String,List<AmlBhbsDs>>();
	
		InputStream is = new FileInputStream(new File(filePath+File.separator+fileName));  
	    
		Workbook wb = null;
	    
	    // 判断导入文件的类型  
	    
		// The whole file is read into the workbook, so the stream is closed here, also on failure.
		try{
		// Only names ending in "xlsx" or "XLSX" use XSSF. Anything else, such as "Xlsx" or "xls",
		// is parsed as HSSF.
		if(fileName.endsWith("xlsx")||fileName.endsWith("XLSX")){  
			
			wb = new XSSFWorkbook(is);  
		
		}else{
		
			wb = new HSSFWorkbook(is);  
		
		}
		}finally{
			is.close();
		}
		
		Sheet sheet = null;
		boolean found = false;
		
		for(int i=0;i<wb.getNumberOfSheets();i++){  
	       
			// Row 0 is never read.
			int startRow = 1;
			
	        sheet = wb.getSheetAt(i);   
	        
	        //只读取sheet名称包含"交易信息"的sheet
	        if(sheet.getSheetName().indexOf("交易信息")!=-1){
	        	found = true;
	        	
		        for (int k=startRow; k<=sheet.getLastRowNum(); k++) {  
		           
		        	if(isBlankRow(sheet.getRow(k))) continue;
		        	
		     	   	Row row = sheet.getRow(k);  
		     	    
		     	   	AmlBhbsDs bean = new AmlBhbsDs(); 	   	
		     	   	
		     	   	// A missing flag cell reads as "@N", which never equals a real flag, so that
		     	   	// row is skipped without any error.
		     	   	String isSub = ExcelUtil.getCellStringValue(row.getCell(CommUtils.excelColStrToNum(arr[4])));
		     	   	
		     	   	//Y提取,N不提取,其他信息都不读取(为了排除标题)
		     	   	if(arr[5].equals(isSub)){
		     	   		
			     	   	//解析大额和特征代码，例如：1110-被拒绝或欺诈
			     	   	String htdt = ExcelUtil.getCellStringValue(row.getCell(CommUtils.excelColStrToNum(arr[0])));
			     	   	// A blank cell reads as "@N" (length 2) and fails here. So does a
			     	   	// date-formatted cell, which reads as the 19-character "yyyy/MM/dd
			     	   	// HH:mm:ss".
			     	   	if(htdt.length()!=8){
			     	   		errerMsg.append("大额交易发生日期长度只能为8位！");
			     	   		// This break leaves only this sheet's row loop. Later sheets whose
			     	   		// name matches are still read, and their messages are appended to this
			     	   		// one.
			     	   		break;
			     	   	}
			     	   	bean.setHtdt(htdt);
			     	    
			     	    String crcd = ExcelUtil.getCellStringValue(row.getCell(CommUtils.excelColStrToNum(arr[1]))).split("-")[0];
			     	    // Characters outside 0x00-0xff count 3 each, so "111中" measures 6 and
			     	    // fails. A blank cell ("@N") measures 2 and fails too.
			     	    if(ExcelUtil.getTruelength(crcd)!=4){
			     	    	errerMsg.append("大额交易特征代码只能为4位！");
			     	    	break;
			     	    }
			     	    bean.setCrcd(crcd);
		     	    
		     	    	String csnm = ExcelUtil.getCellStringValue(row.getCell(CommUtils.excelColStrToNum(arr[2])));
		     	    	// "@N" is the marker getCellStringValue returns for a missing or empty
		     	    	// cell.
		     	    	if(csnm.equals("@N")){
		     	    		errerMsg.append("客户号不能为空！");
		     	    		break;
		     	    	}else if(ExcelUtil.getTruelength(csnm)>32){
		     	    		errerMsg.append("客户号过长！");
		     	    		break;     	    		
		     	    	}else{
		     	    		bean.setCsnm(csnm);
		     	    	}
		     	    	
		     	    	String ticd = ExcelUtil.getCellStringValue(row.getCell(CommUtils.excelColStrToNum(arr[3])));
		     	    	
		     	    	if(ExcelUtil.getTruelength(ticd)>256){
		     	    		errerMsg.append("业务标示号过长！");
		     	    		break;
		     	    	}
		     	    	
		     	    	String isTicd = "^[A-Za-z0-9.]+$";
		     	    	// A blank cell ("@N") also fails here, because '@' is outside the pattern.
		     	    	if(!ticd.matches(isTicd)){
		     	    		errerMsg.append("业务标识号只能填写数字、字母和.！");
		     	    		break;
		     	    	}
		     	    	
		     	    	bean.setTicd(ticd);
		     	    	
		     	    	//放入map，主要目的是为了通过日期进行分割
		     	    	List<AmlBhbsDs> objs = amlBhbsDsMap.get(htdt);
		     	    	// A date is added to dates only when its list is first created, so dates
		     	    	// keeps first-seen order with no duplicates.
		     	    	if(objs == null){
		     	    		objs = new ArrayList<AmlBhbsDs>();
		     	    		objs.add(bean);
		     	    		amlBhbsDsMap.put(htdt, objs);
		     	    		//日期集合
		     	    		dates.add(htdt);
		     	    	}else{
		     	    		objs.add(bean);
		     	    	}
		     	    	
		     	    	
		     	   	}
		     	    
		        	
		     	}	        	
	        	
	        
	        }else if(!found && i==wb.getNumberOfSheets()-1){
	            	
	        	// Appended once, at the last sheet, only when no sheet name holds 交易信息.
	        	errerMsg.append("未找到sheet【交易信息】，请选择正确的文件！");
	        }
	        

	    } 
		
		result.setDates(dates);
		// When no error occurred this is "", which makes ResultBean.getResult return true.
		result.setErrerMsg(errerMsg.toString());
		result.setAmlBhbsDsMap(amlBhbsDsMap);
		return result;
	}
	
	
	/**
	 * Returns true for a null row, a row with no cells, or cells that hold only whitespace. A
	 * numeric 0 reads as "0" and a formula reads as its formula text, so neither counts as blank.
	 */
	public static boolean isBlankRow(Row row) {
	    if (row == null) return true;
	    boolean result = true;
	    for (int i = row.getFirstCellNum(); i < row.getLastCellNum(); i++) {
	        Cell cell = row.getCell(i, Row.RETURN_BLANK_AS_NULL);
	        String value = "";
	        if (cell != null) {
	            switch (cell.getCellType()) {
	                case Cell.CELL_TYPE_STRING:value = cell.getStringCellValue();break;
	                case Cell.CELL_TYPE_NUMERIC:value = String.valueOf((int) cell.getNumericCellValue());break;
	                case Cell.CELL_TYPE_BOOLEAN:value = String.valueOf(cell.getBooleanCellValue());break;
	                case Cell.CELL_TYPE_FORMULA:value = cell.getCellFormula();break;
	                default:break;
	            }
	            if (!value.trim().equals("") ) {
	                result = false;
	                break;
	            }
	        }
	    }
	    return result;
	}
	
	public static String getCellStringValue(Cell cell){

		String cellValue = "@N";  
  
        if(null != cell){  
            
        	switch(cell.getCellType()){  
                
        		case Cell.CELL_TYPE_STRING:  
			           cellValue = cell.getStringCellValue();
			           if(cellValue.trim().equals("") || cellValue.trim().length() <= 0){
			              cellValue = "@N";
			           }
			           break; 
                
        		//如果单元格为公式，则按公式结果的类型读取
                case Cell.CELL_TYPE_FORMULA: { 
            	   // The formula is dropped and its cached result read like a cell of that type, so
            	   // text stays text and 5 comes back as "5".
            	   cell.setCellType(cell.getCachedFormulaResultType());
            	   // The recursive call works because the type switch above changes the cell in
            	   // the loaded workbook.
            	   cellValue = getCellStringValue(cell);
            	   break; 
                   
                }  
                
                   
                case Cell.CELL_TYPE_NUMERIC:{
                
		                  // Date-formatted numbers come back as "yyyy/MM/dd HH:mm:ss" text rather
		                  // than a serial number.
		                  if(HSSFDateUtil.isCellDateFormatted(cell)){  
		                	  SimpleDateFormat sdf = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss");  
		                      cellValue = sdf.format(HSSFDateUtil.getJavaDate(cell.getNumericCellValue()));
		                  }else{
		                	  // Switching the type to string yields the number as text, such as
		                	  // "12345" rather than "12345.0".
		                	  cell.setCellType(Cell.CELL_TYPE_STRING);
		                	  cellValue = cell.getRichStringCellValue().getString();
		                  }
                  
                  break; 
	                
                  }
                default:  break; 
              } 
        }  
		  
		// Character 160 is the non-breaking space, which trim does not remove. A text cell holding
		// only such spaces therefore escapes the "@N" check above and returns "".
		return cellValue.replaceAll(String.valueOf((char) 160), "").trim(); 	
	}
	
	
	/**
	 * str must be non-null. Each character outside 0x00-0xff adds 3 and every other character adds
	 * 1, so "AB中" gives 5.
	 */
	public static double getTruelength(String str){
    
	    double valueLength = 0;  
	    String chinese = "[^\\x00-\\xff]";
	    
	    //获取字段值的长度，如果含中文字符，则每个中文字符长度为3，否则为1
	    for (int i = 0; i < str.length(); i++) {  
	        //获取一个字符  
	        String temp = str.substring(i, i+1);  
	        //判断是否为中文字符  
	        if (temp.matches(chinese)) {  
	            //中文字符长度为3
	            valueLength += 3;
	        } else {  
	            //其他字符长度为1  
	            valueLength += 1;
	        }  
	    }  
	    //进位取整  
	    return  Math.ceil(valueLength);  
	
	}
}
