/*
 * Serializable request carrying push settings from the client: the push token, sqNum, the push
 * message type, a sound file name in picNm, an int version and a ClientInfoEntity; toString lists
 * these six fields but none of the inherited ones.
 */
package com.dalsaza.minsns.entity.requestentity;

import com.dalsaza.minsns.entity.ClientInfoEntity;

import java.io.Serializable;

/**
 * 客户端生命周期变量传值类
 *
 */
public class SettingConfigRequestEntity extends BaseRequestEntity implements Serializable {

    /**
     * BaseRequestEntity is not Serializable, so Java serialization skips api_key and api_token,
     * and both come back null after deserializing.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 推送的Token
     */
    private String pushToken;

    /**
     * 随机数
     */
    private String sqNum;

    /**
     * 消息类型 （消息类型详细字典如下）
     */
    private String pushType;

    /**
     * 震动及VOIP 声音文件
     */
    private String picNm;
    /**
     * 版本
     */
    private int version;

    private ClientInfoEntity client;

    @Override
    public String toString() {
        // The client part uses ClientInfoEntity's own toString; any null field prints as the word
        // null.
        return "SettingConfigRequestEntity [pushToken=" + pushToken + ", sqNum=" + sqNum + ", pushType=" + pushType + ", picNm=" + picNm + ", version=" + version + ", client=" + client + "]";
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public String getSqNum() {
        return sqNum;
    }

    public void setSqNum(String sqNum) {
        this.sqNum = sqNum;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getPicNm() {
        return picNm;
    }

    public void setPicNm(String picNm) {
        this.picNm = picNm;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public ClientInfoEntity getClient() {
        return client;
    }

    public void setClient(ClientInfoEntity client) {
        this.client = client;
    }

}
