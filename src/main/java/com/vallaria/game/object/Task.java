package com.vallaria.game.object;

/**
 * A quest from the server, also used to carry the rewards of a fight.
 * Declarations only for now: the issue of its jobs fills it in.
 */
public class Task {

	public void setId(int id) {
	}

	public void setTaskName(String taskName) {
	}

	public void setDescribe(String describe) {
	}

	public void setFormationID(int formationID) {
	}

	public void setTipid(int tipid) {
	}

	public void setRewardwood(int rewardwood) {
	}

	public void setRewardsliver(int rewardsliver) {
	}

	public void setRewardcoin(int rewardcoin) {
	}

	public void setRewardcash(int rewardcash) {
	}

	public void setRewardExp(int rewardExp) {
	}
}
