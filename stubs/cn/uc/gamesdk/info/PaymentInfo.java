// Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt): a payment request,
// taken and not sent anywhere.
package cn.uc.gamesdk.info;

public class PaymentInfo {
	public void setAllowContinuousPay(boolean allow) {
	}

	public void setAmount(float amount) {
	}

	public void setServerId(int serverId) {
	}

	public void setRoleId(String roleId) {
	}

	public void setRoleName(String roleName) {
	}

	public void setGrade(String grade) {
	}

	public void setCustomInfo(String customInfo) {
	}

	public void setNotifyUrl(String notifyUrl) {
	}
}
