/*
 * Turns a submitted form into a packet, an apply record that points to it, and relation rows. The
 * form maps names to value arrays, and only the first value of each is read. Relation rows use
 * type 0 for units, 1 for products, 2 for areas and 3 for providers. Submission inserts the
 * packet, then the apply, then the relations in that order, and returns as soon as a step fails,
 * so rows already inserted stay in place. Review writes one status to an apply, its packet and all
 * the packet's relations, then removes the packet's cache entry.
 */
package com.jx.service.preferential.plug.buz;

import com.alibaba.fastjson.JSON;
import com.jx.service.preferential.entity.PreferentialApplyEntity;
import com.jx.service.preferential.entity.PreferentialPacketEntity;
import com.jx.service.preferential.entity.PreferentialRelationEntity;
import com.jx.service.preferential.plug.utils.PreferentialConstants;
import com.jx.service.preferential.plug.utils.PreferentialUtils;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PreferentialApplyBuz {
	private static PreferentialApplyBuz instance = null;

	private static Object lock = new Object();

	public static PreferentialApplyBuz getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new PreferentialApplyBuz();
				}
			}
		}
		return instance;
	}
	
	/**提交申请*/
	public long submitPreferentialApply(long empId, String empName, Map<String, String[]> param){
		try {
			PreferentialPacketEntity packet = convertPacketEntity(param);
			if(packet == null){
				return -101;
			}
			System.out.println("packet--->" + JSON.toJSONString(packet));
			long packetId = PreferentialServiceBuz.getService().getPreferentialPacketService().insertPreferentialPacket(packet);
			if(packetId<=0){
				return -201;
			}else{
				PreferentialApplyEntity apply = convertApplyEntity(empId, empName, param);
				if(apply == null){
					return -101;
				}
				apply.setPacketId(packetId);
				System.out.println("packet--->" + JSON.toJSONString(apply));
				long applyId = PreferentialServiceBuz.getService().getPreferentialApplyService().insertPreferentialApply(apply);
				if(applyId<=0){
					return -201;
				}
				
				// 使用单元
				if(param.get("perferentialSet") == null){
					return -102;
				}
				// Each comma-separated unit id is inserted as is, blank pieces included.
				String[] unitIds = param.get("perferentialSet")[0].split(",");
				for (String unitId : unitIds) {
					insertNewRelationEntity(packetId,unitId,0);
				}
				// 适用产品，每项取"|"分隔后的第三段作为产品编码
				if(param.get("suitProduct") == null){
					return -103;
				}
				String[] productCodes = param.get("suitProduct")[0].split(",");
				for (String productCode : productCodes) {
					if(!StringUtils.isBlank(productCode)){
						// The all-products key inserts one catch-all relation and ends the scan,
						// but product entries listed before it have already been inserted.
						if(PreferentialConstants.ALL_PRODUCT_KEY.equals(productCode)){//所有产品
							insertNewRelationEntity(packetId,PreferentialConstants.ALL_PRODUCT_KEY,1);
							break;
						}
						String[] codes = productCode.split("\\|");
						// For example, "a|b|P1" stores P1. An entry with fewer than three parts is
						// skipped without any error.
						if(codes.length >= 3){
							insertNewRelationEntity(packetId,codes[2],1);
						}
					}
				}
				// 适用区域
				if(param.get("suitArea") == null){
					return -104;
				}
				String[] areaCodes = param.get("suitArea")[0].split(",");
				for (String areaCode : areaCodes) {
					// Blank entries and the literal "undefined" are skipped. Blank provider ids below
					// are skipped too.
					if("undefined".equals(areaCode) || StringUtils.isBlank(areaCode)){
						continue;
					}else{
						insertNewRelationEntity(packetId,areaCode,2);
					}
				}
				
				// 适用提供商
				if(param.get("suitProvider") == null){
					return -105;
				}
				String[] providerIds = param.get("suitProvider")[0].split(",");
				for (String providerId : providerIds) {
					if(StringUtils.isBlank(providerId)){
						continue;
					}
					insertNewRelationEntity(packetId,providerId,3);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			return -201;
		}
		return 1;
	}
	
	/**
	 * Returns null if any required key is missing or any number or date fails to parse, because
	 * every read sits inside the try. The new packet always starts with status 0.
	 */
	private PreferentialPacketEntity convertPacketEntity(Map<String, String[]> param){
		PreferentialPacketEntity packet = null;
		try {
			packet = new PreferentialPacketEntity();
			packet.setName(param.get("packetName")[0]);
			packet.setQuota(Double.parseDouble(param.get("setMax")[0]));		//总额度
			packet.setUseWay(Integer.parseInt(param.get("useway")[0]));
			int effectType = Integer.parseInt(param.get("effectMode")[0]);
			packet.setEffectType(effectType);
			if(effectType==0){
				// Timestamp.valueOf needs a yyyy-mm-dd date followed by a time. Midnight here
				// makes the packet effective from the start of the chosen day.
				String effectTimeStr = param.get("effectTimeTmp")[0]+" 00:00:00";
				Timestamp effectTime =  Timestamp.valueOf(effectTimeStr);
				packet.setEffectDate(new Date(effectTime.getTime()));
			}
			int invalidType = Integer.parseInt(param.get("invalidMode")[0]);
			packet.setInvalidType(invalidType);
			if(invalidType==0){
				// 23:59:59 keeps the packet valid through the whole chosen day. For any other
				// invalidMode, the invalid date is left unset.
				String invalidTimeStr =  param.get("invalidTime0")[0]+" 23:59:59";
				Timestamp invalidTime =  Timestamp.valueOf(invalidTimeStr);
				packet.setInvalidDate(new Date(invalidTime.getTime()));
			}
			int useType = Integer.parseInt(param.get("useType")[0]);
			packet.setUseType(useType);
			if(useType==1){
				// A use rule is built only when useType is 1. A blank result leaves the rule
				// unset, and fetchType 1 is handled the same way below.
				String rule = PreferentialUtils.getRule(param.get("useStart")[0], param.get("useEnd")[0]);
				if(StringUtils.isNotBlank(rule)){
					packet.setUseRule(rule);
				}
			}
			int fetchType = Integer.parseInt(param.get("fetchType")[0]);
			packet.setFetchType(fetchType);
			if(fetchType==1){
				String rule = PreferentialUtils.getRule(param.get("fetchStart")[0], param.get("fetchEnd")[0]);
				if(StringUtils.isNotBlank(rule)){
					packet.setFetchRule(rule);
				}
			}
			packet.setTotalCount(Integer.parseInt(param.get("packageCount")[0]));
			packet.setStatus(0);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return packet;
	}
	
	/**
	 * Like convertPacketEntity, any missing key or bad number makes this return null.
	 */
	private PreferentialApplyEntity convertApplyEntity(long empId, String empName, Map<String, String[]> param){
		PreferentialApplyEntity apply = null;
		try {
			apply = new PreferentialApplyEntity();
			apply.setUserId(empId);
			apply.setUserName(empName);
			apply.setDepartmentId(Long.parseLong(param.get("department")[0]));
			apply.setDepartmentName(param.get("departmentName")[0]);
			apply.setUseWay(Integer.parseInt(param.get("useway")[0]));
			apply.setComments(param.get("comments")[0]);
			apply.setActivityId(Long.parseLong(param.get("activity")[0]));
			apply.setActivityName(param.get("activityName")[0]);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return apply;
	}
	
	/**
	 * Every relation starts with status 0. Insert failures are not caught here; they propagate to
	 * the caller's catch, which returns -201.
	 */
	private PreferentialRelationEntity insertNewRelationEntity(long packetId, String targetId, int type) throws Exception{
		PreferentialRelationEntity relation = new PreferentialRelationEntity();
		relation.setPacketId(packetId);
		relation.setTargetId(targetId);
		relation.setType(type);
		relation.setStatus(0);
		PreferentialServiceBuz.getService().getPreferentialRelationService().insertPreferentialRelation(relation);
		return relation;
	}
	
	/**申请审核
	 * 2:申请状态或礼包状态与审核状态相同*/
	public long examineApply(long applyId, int status){
		PreferentialApplyEntity apply = null;
		try {
			apply = PreferentialServiceBuz.getService().getPreferentialApplyService().getPreferentialApply(applyId);
		} catch (Exception e) {
		}
		if(apply == null){
			return -101;
		}
		if(apply.getStatus()==status ){
			return 2;
		}else{
			PreferentialPacketEntity packet = null;
			try {
				packet = PreferentialServiceBuz.getService().getPreferentialPacketService().getPreferentialPacket(apply.getPacketId());
			} catch (Exception e) {
			}
			if(packet == null){
				return -102;
			}else if(packet.getStatus()==status){
				return 2;
			}else{
				try {
					// The apply, the packet and the relations are updated one after another. If an
					// exception occurs midway, the updates made before it are not undone in this
					// method.
					apply.setStatus(status);
					apply.setModifyDate(new Date());
					PreferentialServiceBuz.getService().getPreferentialApplyService().updatePreferentialApply(apply);
					packet.setStatus(status);
					packet.setModifyDate(new Date());
					PreferentialServiceBuz.getService().getPreferentialPacketService().updatePreferentialPacket(packet);
					PreferentialServiceBuz.getService().getPreferentialRelationService().updatePreferentialRelationStatusByPacketId(packet.getId(), status);
					PreferentialPacketBuz.getInstance().removePacketCache(packet.getId());
					return 1;
				} catch (Exception e) {
					e.printStackTrace();
					return -201;
				}
			}
		}
	}
}
