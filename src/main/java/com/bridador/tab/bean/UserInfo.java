package com.bridador.tab.bean;

import com.bridador.tab.bean.base.NetReqBaseBean;
import java.util.List;

/**
 * The profile sent to the server.
 */
public class UserInfo extends NetReqBaseBean {
    private String userId;
    private String nickName;
    private String gender;
    private String birthDate;
    private int height;
    private String heightUnit;
    private int weight;
    private String weightUnit;
    private List<Notifies> notifies;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getHeightUnit() {
        return heightUnit;
    }

    public void setHeightUnit(String heightUnit) {
        this.heightUnit = heightUnit;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public List<Notifies> getNotifies() {
        return notifies;
    }

    public void setNotifies(List<Notifies> notifies) {
        this.notifies = notifies;
    }

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", nickName=" + nickName + ", gender=" + gender + ", birthDate=" + birthDate
                + ", height=" + height + heightUnit + ", weight=" + weight + weightUnit + ", notifies=" + notifies + '}';
    }
}
