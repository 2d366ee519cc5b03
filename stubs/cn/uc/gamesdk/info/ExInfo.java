// Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt).
package cn.uc.gamesdk.info;

public class ExInfo {
}
