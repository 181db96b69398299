/*
 * Holds one row of the batch large-transaction ledger and orders rows by customer number, then by
 * business identifier.
 */
package com.zenvetra.bean;

/**
* 类功能说明   批量交易报送台账表
*/
public class AmlBhbsDs implements Comparable<AmlBhbsDs>{
    /**
     * 客户号
     **/
    private String csnm;
    /**
     * 大额交易发生日期
     **/
    private String htdt;
    /**
     * 大额交易特征代码
     **/
    private String crcd;
    /**
     * 业务标识号
     **/
    private String ticd;

	public String getCsnm() {
		return csnm;
	}

	public void setCsnm(String csnm) {
		this.csnm = csnm;
	}

	public String getHtdt() {
		return htdt;
	}

	public void setHtdt(String htdt) {
		this.htdt = htdt;
	}

	public String getCrcd() {
		return crcd;
	}

	public void setCrcd(String crcd) {
		this.crcd = crcd;
	}

	public String getTicd() {
		return ticd;
	}

	public void setTicd(String ticd) {
		this.ticd = ticd;
	}

	@Override
	public int compareTo(AmlBhbsDs o) {
		// Both csnm and ticd must be non-null. It never returns 0: when both fields match, the
		// result is -1.
		if(this.csnm.compareTo(o.getCsnm())>0){
			return 1;
		}else if(this.csnm.compareTo(o.getCsnm())==0){
			if(this.ticd.compareTo(o.getTicd())>0){
				return 1;
			}else{
				return -1;
			}
		}else{
			return -1;
		}
	}
	
}
