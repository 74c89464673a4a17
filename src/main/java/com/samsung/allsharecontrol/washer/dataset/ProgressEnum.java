package com.samsung.allsharecontrol.washer.dataset;

/**
 * 제품 상태 – Weightsensing / Prewash / Wash / Rinse / Spin / Sud / Drying / Airwash /
 * Cooling / Wrinkleprevent / Finish / Waitend / Delaywash
 */
public enum ProgressEnum
{
    Weightsensing,
    Prewash,
    Wash,
    Rinse,
    Spin,
    Sud,
    Drying,
    Airwash,
    Cooling,
    Wrinkleprevent,
    Finish,
    Waitend,
    Delaywash,
    Notsupport,
    Unknown, // 값이 확실할 때, 정의되지 않은 값이다.
    NULL; // 변수가 초기화 되지 않았을 때

    /**
     * Notsupport, Unknown and NULL are sentinels rather than real progress steps; all other values
     * count as valid.
     */
    public static boolean isValidState(ProgressEnum p)
    {
        boolean result = true;
        switch (p)
        {
        case Notsupport:
        case Unknown:
        case NULL:
            result = false;
            break;

        default:
            break;
        }
        return result;
    }
}
