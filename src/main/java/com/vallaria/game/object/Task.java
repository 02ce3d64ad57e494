package com.vallaria.game.object;

/**
 * A quest from the server (NM rows: id, name, description, formation, tip, then the rewards in
 * wood, silver, coin, cash and experience), also used to carry the rewards of a fight.
 */
public class Task {

	private int id;
	private String taskName;
	private String describe;
	private int formationID;
	private int tipid;
	private int rewardwood;
	private int rewardsliver;
	private int rewardcoin;
	private int rewardcash;
	private int rewardExp;

	public void setId(int id) {
		this.id = id;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setFormationID(int formationID) {
		this.formationID = formationID;
	}

	public void setTipid(int tipid) {
		this.tipid = tipid;
	}

	public void setRewardwood(int rewardwood) {
		this.rewardwood = rewardwood;
	}

	public void setRewardsliver(int rewardsliver) {
		this.rewardsliver = rewardsliver;
	}

	public void setRewardcoin(int rewardcoin) {
		this.rewardcoin = rewardcoin;
	}

	public void setRewardcash(int rewardcash) {
		this.rewardcash = rewardcash;
	}

	public void setRewardExp(int rewardExp) {
		this.rewardExp = rewardExp;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getDescribe() {
		return describe;
	}

	public int getRewardwood() {
		return rewardwood;
	}

	public int getRewardsliver() {
		return rewardsliver;
	}

	public int getRewardcoin() {
		return rewardcoin;
	}

	public int getRewardcash() {
		return rewardcash;
	}

	public int getRewardExp() {
		return rewardExp;
	}
}
