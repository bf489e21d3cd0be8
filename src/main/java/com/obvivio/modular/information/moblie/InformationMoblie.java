/*
 * Message record stored in the local InformationMoblie table, with a user id kept on each row.
 * Deletion is recorded by setting the detele column.
 */
package com.obvivio.modular.information.moblie;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Table;

/**
 * 消息（type：1 系统，2 订单，3 保险提醒，4 保养提醒）；detele 为 1 表示已删除
 */
@Table(name = "InformationMoblie")
public class InformationMoblie {

	@Column(name = "id")
	private String id;
	@Column(name = "title")
	private String title;
	@Column(name = "msg")
	private String msg;
	@Column(name = "time")
	private String time;
	@Column(name = "userid")
	private String userid;
	@Column(name = "type")
	private int type;
	@Column(name = "detele")
	private int detele;

	/**
	 * Empty constructor, used when stored rows or replies fill in the fields.
	 */
	public InformationMoblie() {
	}

	/**
	 * detele is left at 0 here, so new messages start as not deleted.
	 */
	public InformationMoblie(String title, String id, String msg, String time, String userid, int type) {
		this.title = title;
		this.id = id;
		this.msg = msg;
		this.time = time;
		this.userid = userid;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getMsg() {
		return msg;
	}

	public String getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	/**
	 * Write-only in this class; the value is seen only through the stored column.
	 */
	public void setDetele(int detele) {
		this.detele = detele;
	}
}
