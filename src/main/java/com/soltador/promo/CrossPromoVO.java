/*
 * Holds a cross-promo configuration: a base URL, launch, badge and target app lists each paired
 * with a randomization flag, and a seed app. The two getPriorityApps overloads pick entries from
 * the target list or the launch list whose priority equals the requested value exactly. The target
 * version also drops apps that PromoUtils reports as already rewarded, which is why it needs a
 * Context. Both return null when their source list is null and an empty list when nothing matches.
 */
package com.soltador.promo;

import android.content.Context;

import com.soltador.common.util.Logger;

import java.util.ArrayList;

class CrossPromoVO {
	
	public String baseURL;
	public  boolean isLaunchAppRandomized;
	public ArrayList<AppsVO> launchAppList;
	
	public ArrayList<TargetVO> badgeList;
	public  boolean isBadgeRandomized;
	
	public ArrayList<TargetVO> targetList;
	public boolean isTargetRandomized;
	
	public SeedVO seedApp;

	
	/**
	 * Filters targetList by exact priority, skipping rewarded apps; for example, priority 2 with
	 * three targets at 2, one of them rewarded, yields two.
	 */
	public ArrayList<TargetVO> getPriorityApps(Context context,int priority) {
		ArrayList<TargetVO>priorityList = null;
		if(targetList != null){
			priorityList = new ArrayList<TargetVO>();
			
			for (TargetVO targetVO : targetList) {
				if(targetVO.priority == priority)
					if(!PromoUtils.isAlredyRewarded(context,targetVO))
					priorityList.add(targetVO);
			}
			
			if(priorityList.size() == 0)
				Logger.print("CrossPromo", "No app present for Priority: "+priority);
			else
				Logger.print("CrossPromo", priorityList.size()+" apps present for Priority: "+priority);
		} else {
			Logger.print("CrossPromo", "Traget applist is empty!");
		}
		return priorityList;
	}

	/**
	 * Same priority filter over launchAppList, with no reward check and no logging.
	 */
	public ArrayList<AppsVO> getPriorityApps(int priority) {
		ArrayList<AppsVO>priorityList = null;
		if(launchAppList != null){
			priorityList = new ArrayList<AppsVO>(); 
			
			for (AppsVO appsVO : launchAppList) {
				if(appsVO.priority == priority)
					priorityList.add(appsVO);
			}
		}
		return priorityList;
	}

}
