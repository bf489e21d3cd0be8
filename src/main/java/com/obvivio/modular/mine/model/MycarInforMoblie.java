/*
 * Describes one car of a user, with the store it belongs to, as a Serializable row for the ORM
 * behind AbDBDaoImpl. @Table names the table MycarInforMoblie, and each @Column gives the column a
 * field maps to. Column names follow the annotations, not the Java names, so the capitalised
 * fields Chariotest and Insurance map to the lower-case columns chariotest and insurance. The
 * color field is exposed through getColour/setColour. The class holds only values and accessors,
 * with no checks.
 */
package com.obvivio.modular.mine.model;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;

/**
* 说明： 我的车辆信息
*/
@Table(name = "MycarInforMoblie")
public class MycarInforMoblie implements Serializable{

		/**
		 * 车辆信息id
		 */
		@Column(name = "carid")
		private String carid;		
		/**
		 * 用户id
		 */
		@Column(name = "userid")
		private String userid;		
		/**
		 * 车辆型号
		 */
		@Column(name = "model")
		private String model;

		/**
		 * 签名照片url
		 */
		@Column(name = "signUrl")
		private String signUrl;
		/**
		 * 生产厂商
		 */
		@Column(name = "manufactor")
		private String manufactor;
		/**
		 * 排量
		 */
		@Column(name = "output")
		private String output;	
		/**
		 * 年款
		 */
		@Column(name = "years")
		private String years;		
		/**
		 * 行程
		 */
		@Column(name = "trip")
		private String trip;	
		/**
		 * 车牌号
		 */
		@Column(name = "plateNumber")
		private String plateNumber;
		/**
		 * 购车时间
		 */
		@Column(name = "time")
		private String time;
		/**
		 * 车支颜色
		 */
		@Column(name = "color")
		private String color;
		/**
		 * 预计购买日期
		 */
		@Column(name = "chariotest")
		private String Chariotest;
		/**
		 * 商家id
		 */
		@Column(name = "storeid")
		private String storeid;
		/**
		 * 商家名称
		 */
		@Column(name = "storename")
		private String storename;

	/**
	 * 发动机
	 */
	@Column(name = "engine")
	private String engine;		/**
		 * 里程
		 */
		@Column(name = "mileage")
		private String mileage;
		/**
		 * 保养
		 */
		@Column(name = "maintenance")
		private String maintenance;
		/**
		 * 验车
		 */
		@Column(name = "verification")
		private String verification;
		/**
		 * 保险
		 */
		@Column(name = "insurance")
		private String Insurance;


		/**
		 * Leaves every field null; callers then fill the fields through the setters.
		 */
		public MycarInforMoblie() {
			super();
			
		}

	/**
	 * 全构造函数
	 */
	public MycarInforMoblie(String signUrl, String manufactor,String output,
							String years,String trip, String plateNumber,String carid,
							String time, String colour,
							String engine, String chariotest,
							String mileage, String maintenance, String verification, String insurance,
									String model, String storeid, String storename) {
		// Takes 18 Strings in an order unlike the field order and sets every field except userid,
		// which stays null. Because all parameters share one type, a call that swaps two arguments
		// still compiles and stores the values in the wrong columns.
		super();
		this.signUrl = signUrl;
		this.manufactor = manufactor;
		this.output = output;
		this.years = years;
		this.trip = trip;
		this.plateNumber = plateNumber;
		this.carid = carid;
		this.time = time;
		// The colour parameter fills the color field, and so the color column.
		this.color = colour;
		this.engine = engine;
		// Chariotest and Insurance differ from their parameters only by case, so these assignments
		// need no this prefix.
		Chariotest = chariotest;
		this.mileage = mileage;
		this.maintenance = maintenance;
		this.verification = verification;
		Insurance = insurance;
		this.model = model;
		this.storeid = storeid;
		this.storename = storename;
	}

	public String getStoreid() {
		return storeid;
	}

	public void setStoreid(String storeid) {
		this.storeid = storeid;
	}

	public String getStorename() {
		return storename;
	}

	public void setStorename(String storename) {
		this.storename = storename;
	}

	/**
	 * userid has a setter but no constructor parameter, so calling setUserid is the only way to
	 * set it.
	 */
	public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getModel() {
			return model;
		}

		public void setModel(String model) {
			this.model = model;
		}

		public String getSignUrl() {
			return signUrl;
		}
		public void setSignUrl(String signUrl) {
			this.signUrl = signUrl;
		}
		public String getManufactor() {
			return manufactor;
		}
		public void setManufactor(String manufactor) {
			this.manufactor = manufactor;
		}
		public String getOutput() {
			return output;
		}
		public void setOutput(String output) {
			this.output = output;
		}
		public String getYears() {
			return years;
		}
		public void setYears(String years) {
			this.years = years;
		}
		public String getTrip() {
			return trip;
		}
		public void setTrip(String trip) {
			this.trip = trip;
		}
		public String getPlateNumber() {
			return plateNumber;
		}
		public void setPlateNumber(String plateNumber) {
			this.plateNumber = plateNumber;
		}
		public String getCarid() {
			return carid;
		}
		public void setCarid(String carid) {
			this.carid = carid;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}

	/**
	 * Accessor pair named colour for the field and column color; a value passed to setColour is
	 * saved as color.
	 */
	public String getColour() {
		return color;
	}
	public void setColour(String colour) {
		this.color = colour;
	}
	/**
	 * Reads the capitalised field Chariotest, which is stored in the chariotest column.
	 */
	public String getChariotest() {
		return Chariotest;
	}

	public void setChariotest(String Chariotest) {
		this.Chariotest = Chariotest;
	}

	public String getMileage() {
			return mileage;
		}
		public void setMileage(String mileage) {
			this.mileage = mileage;
		}
		public String getMaintenance() {
			return maintenance;
		}
		public void setMaintenance(String maintenance) {
			this.maintenance = maintenance;
		}
		public String getVerification() {
			return verification;
		}
		public void setVerification(String verification) {
			this.verification = verification;
		}




	public String getEngine() {
		return engine;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public String getInsurance() {
		return Insurance;
	}

	/**
	 * The parameter is lower-case insurance and the field is capitalised Insurance; the setter
	 * writes the field mapped to column insurance.
	 */
	public void setInsurance(String insurance) {
		this.Insurance = insurance;
	}
}
