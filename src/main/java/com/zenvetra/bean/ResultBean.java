/*
 * Carries the outcome of one spreadsheet import: the error text, the transactions grouped by date
 * string, and the list of those dates in the order they were first met.
 */
package com.zenvetra.bean;

import java.util.HashMap;
import java.util.List;

/**
* 类功能说明  结果bean
*/
public class ResultBean {
	
	/**结果**/
	private Boolean result;
	/**错误信息**/
	private String errerMsg;
	/**交易信息**/
	private HashMap<String, List<AmlBhbsDs>> amlBhbsDsMap;
	/**交易日期集合**/
	private List<String> dates;

	
	public Boolean getResult() {
		// The stored result field is ignored. This gives true only for a non-null, empty message,
		// so "" gives true while null or any text gives false.
		if(this.errerMsg!=null&&"".equals(errerMsg)){
			return true;
		}else{
			return false;
		}
		
	}

	public void setResult(Boolean result) {
		this.result = result;
	}

	public String getErrerMsg() {
		return errerMsg;
	}

	public void setErrerMsg(String errerMsg) {
		this.errerMsg = errerMsg;
	}

	public HashMap<String, List<AmlBhbsDs>> getAmlBhbsDsMap() {
		return amlBhbsDsMap;
	}

	public void setAmlBhbsDsMap(HashMap<String, List<AmlBhbsDs>> amlBhbsDsMap) {
		this.amlBhbsDsMap = amlBhbsDsMap;
	}

	public List<String> getDates() {
		return dates;
	}

	public void setDates(List<String> dates) {
		this.dates = dates;
	}
	
	
}
