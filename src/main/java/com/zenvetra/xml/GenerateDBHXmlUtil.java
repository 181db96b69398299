/*
 * Turns a result bean's records, grouped by trade date, into one XML report per date, each zipped
 * next to it with the XML then removed. write sorts the dates, and for each date it calls writeXML
 * on that date's sorted records and then ZipUtil.genZipFile. writeXML builds a DHTR root holding
 * an RBIF header (institution code and record count) and a DTDTs list with one DTDT per record
 * from setDTDT.
 */
package com.zenvetra.xml;

import com.zenvetra.bean.AmlBhbsDs;
import com.zenvetra.bean.GenerateReturn;
import com.zenvetra.bean.ResultBean;
import com.zenvetra.zip.ZipUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 生成文件
 */
public class GenerateDBHXmlUtil {
	
	/**
	 * 报文类型常量
	 */
	private static final String R_TYPE="DBH";
	
	/**
	 * 机构代码
	 */
	private static final String RICD = "C1050131000117";
	
	/**
	 * 转换日期格式
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	
	/**
	 * 写XML文件  
	 * 将入库结果数据集列表中，把所有的记录按照交易日写入XML文件，每个交易日生成一个报文并打成zip包。
	 * @param rPath
	 * @param result
	 * @param index
	 * @throws Exception 
	 */
	public List<GenerateReturn> write(String rPath,ResultBean result,int index) throws Exception{
		List<GenerateReturn> returns = new ArrayList<GenerateReturn>();
		String fileNamePre = R_TYPE + RICD +"-" +sdf.format(new Date())+"-";
		HashMap<String, List<AmlBhbsDs>> amlBhbsDsMap = result.getAmlBhbsDsMap();
		// Each date takes the next suffix, e.g. index 3 gives 10000003, 10000004, and so on, so
		// two calls on the same day with the same index produce the same file names.
		int count = 10000000+index;
		List<String> dates = result.getDates();  //所有的交易日期
		
		// Sorting is in place on the bean's own list and makes the suffixes follow the order of
		// the date strings.
		Collections.sort(dates);
		for(String date:dates){
			// A date with no map entry yields null, and the sort below then throws
			// NullPointerException.
			List<AmlBhbsDs> list = amlBhbsDsMap.get(date);
			// Natural ordering of the records fixes their seqno values in the XML.
			Collections.sort(list);
			
			String fileName = fileNamePre + (count++);
			String xmlFilename = fileName + ".XML";
			String zipFilename = fileName + ".zip";
			
			writeXML(list,rPath + File.separator + xmlFilename); 
			// The true flag deletes the XML after zipping, so only the zip stays in rPath.
			ZipUtil.genZipFile(rPath + File.separator + zipFilename, rPath + File.separator + xmlFilename, true);
			returns.add(new GenerateReturn(date, zipFilename, list.size()));
		}
		
		return returns;
	}
	
	/**
	 * 写XML到文件
	 * @param list
	 * @param fileName
	 */
	public boolean writeXML(List<AmlBhbsDs> list,String fileName) throws Exception{  
		Element root = new Element("DHTR");
		Document doc = new Document(root);
		
		// 第一级：RBIF
		Element RBIF = setRBIF(RICD, list.size());
		root.addContent(RBIF);
		
		// 第一级：DTDTs
		Element DTDTs = new Element ("DTDTs");
		
		for (int i = 0; i < list.size(); i++) {
			AmlBhbsDs amlBhbsDs = list.get(i);
        	// seqno is 1-based and follows the sorted order.
        	Element DTDT = setDTDT(amlBhbsDs,i+1);
        	DTDTs.addContent(DTDT);
		}
		
		root.addContent(DTDTs);
		
		Format format = Format.getPrettyFormat();
        format.setEncoding("utf-8");
        format.setIndent("    ");
        XMLOutputter XMLOut = new XMLOutputter(format);
        
        FileOutputStream fos = null;
        try {
        	fos= new FileOutputStream(fileName);
        	XMLOut.output(doc, fos);
		} catch (Exception e) {
			e.printStackTrace();
			// Rethrowing stops write, so later dates get no file.
			throw new Exception(e);
		}finally{
			if(fos!=null){
				fos.close();
			}
		}
        return true;
	}
	
	private Element setRBIF(String ricd,int size){
		Element RBIF = new Element("RBIF"); 
		Element RICD = new Element("RICD"); 
		RICD.setText(ricd);
		Element DTTN = new Element("DTTN"); 
		DTTN.setText(size + ""); 
		RBIF.addContent(RICD); 
		RBIF.addContent(DTTN); 
		
		return RBIF;
	}
	
	private Element setDTDT(AmlBhbsDs amlBhbsDs,int index){
		Element DTDT = new Element("DTDT"); 
		DTDT.setAttribute("seqno", index + "");
		
		Element CSNM = new Element("CSNM"); 
		CSNM.setText(amlBhbsDs.getCsnm()); 
		
		Element HTDT = new Element("HTDT"); 
		HTDT.setText(amlBhbsDs.getHtdt());
		
		Element CRCD = new Element("CRCD");
		CRCD.setText(amlBhbsDs.getCrcd());
		
		Element TICD = new Element("TICD");
		TICD.setText(amlBhbsDs.getTicd());
		
		DTDT.addContent(CSNM);
		DTDT.addContent(HTDT);
		DTDT.addContent(CRCD);
		DTDT.addContent(TICD);
		 
		return DTDT;
	}
}
