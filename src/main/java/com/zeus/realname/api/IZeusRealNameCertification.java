/*
 * Contract for real-name certification: queries for age, adulthood and support, flags that control
 * custom and auto-shown flows, and requests whose results come back through
 * OnRealNameCertificationListener.
 */
package com.zeus.realname.api;

public interface IZeusRealNameCertification {

    /**
     * Negative codes passed to onCertificationFailed. The implementation sends NAME_INFO_ERROR and
     * ID_INFO_ERROR from local input checks, and maps request failures to REAL_NAME_INFO_ERROR or
     * CERTIFICATION_FAILED.
     */
    int CERTIFICATION_CANCEL = -3;
    int CERTIFICATION_FAILED = -1;
    int ID_INFO_ERROR = -6;
    int NAME_INFO_ERROR = -5;
    int NOT_SUPPORT = -2;
    int REAL_NAME_INFO_ERROR = -4;

    void closeAutoShowRealNameCertification(boolean isClose);

    int getAge();

    boolean isAdult();

    boolean isCloseAutoShowRealNameCertification();

    boolean isRealNameCertification();

    boolean isSupportCustomRealName();

    boolean isSupportRealNameCertification();

    void realNameCertification(OnRealNameCertificationListener listener);

    void realNameCertificationRequest(String name, String id, OnRealNameCertificationListener listener);

    void setIsCustomRealName(boolean isCustom);

    void setOnRealNameCertificationRewardListener(OnRealNameCertificationRewardListener rewardListener);

    void showRealNameCertificationEvent();

    void updateRealNameCertification(OnRealNameCertificationListener listener);
}
