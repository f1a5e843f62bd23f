package com.yandex.metrica.impl.telephony;

/**
 * One active SIM subscription: MCC and MNC (null when unknown), data roaming and carrier name.
 */
public final class SimSubscription {
    private final Integer mcc;
    private final Integer mnc;
    private final boolean dataRoaming;
    private final String operatorName;

    public SimSubscription(Integer mcc, Integer mnc, boolean dataRoaming, String operatorName) {
        this.mcc = mcc;
        this.mnc = mnc;
        this.dataRoaming = dataRoaming;
        this.operatorName = operatorName;
    }

    public Integer getMcc() {
        return mcc;
    }

    public Integer getMnc() {
        return mnc;
    }

    public boolean isDataRoaming() {
        return dataRoaming;
    }

    public String getOperatorName() {
        return operatorName;
    }
}
