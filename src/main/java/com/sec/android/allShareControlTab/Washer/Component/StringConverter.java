/*
 * Turns washer and dryer status values into display text taken from Android string arrays and
 * string resources. Progress stages, given as a string or as a ProgressEnum, pick an entry by
 * position from one of two arrays, one for a stage in progress and one for a finished stage. A
 * history of stages is joined with a caller-given separator. Course names are matched against
 * fixed literals and mapped to positions in a washer course array or a dry course array, with a
 * default entry for anything else. Error codes map to a title and a message, and one code's text
 * depends on whether the appliance is a dryer.
 */
package com.sec.android.allShareControlTab.Washer.Component;

import android.content.Context;
import android.content.res.Resources;

import com.samsung.allsharecontrol.washer.dataset.ApplianceTypeEnum;
import com.samsung.allsharecontrol.washer.dataset.ProgressEnum;
import com.samsung.allsharecontrol.washer.dataset.ProgressHistoryData;
import com.samsung.allsharecontrol.washer.dataset.common.ErrorEnum;
import com.sec.android.allShareControlTab.R;

/**
 * Holds no state: every method is static and looks up its resources through the Context passed in
 * on each call.
 */
public class StringConverter {
        
    /**
     * Compares status with each stage's toString() in a fixed order and returns the array entry at
     * that stage's position, so the progressing array must keep this order and have at least 13
     * entries. For example, a status equal to ProgressEnum.Rinse.toString() returns lists[3]. A
     * null or unmatched status makes every equals call false and returns the empty string.
     */
    public static String convertProgressToIng(Context context, String status) {
        
        // The array is read again on every call and is not cached.
        String[] lists = context.getResources().getStringArray(R.array.progressing);
        
        return ProgressEnum.Weightsensing.toString().equals(status)  ? lists[0] :
               ProgressEnum.Prewash.toString().equals(status)        ? lists[1] :
               ProgressEnum.Wash.toString().equals(status)           ? lists[2] :
               ProgressEnum.Rinse.toString().equals(status)          ? lists[3] :
               ProgressEnum.Spin.toString().equals(status)           ? lists[4] :
               ProgressEnum.Sud.toString().equals(status)            ? lists[5] :
               ProgressEnum.Drying.toString().equals(status)         ? lists[6] :
               ProgressEnum.Airwash.toString().equals(status)        ? lists[7] :
               ProgressEnum.Cooling.toString().equals(status)        ? lists[8] :
               ProgressEnum.Wrinkleprevent.toString().equals(status) ? lists[9] :
               ProgressEnum.Finish.toString().equals(status)         ? lists[10] :
               ProgressEnum.Waitend.toString().equals(status)        ? lists[11] :
               ProgressEnum.Delaywash.toString().equals(status)      ? lists[12] :
               "";
    }

    /**
     * Builds one string from a stage history by turning each entry into its finished-stage text
     * with the enum overload. For a history of Wash then Rinse with separator ", ", the result is
     * progress[2] + ", " + progress[3]. An empty history returns "".
     */
    public static String convertProgressToEnd(Context context, ProgressHistoryData progressHisoryData, String separator) {
        
        StringBuffer buffer = new StringBuffer();
        
        for (int i=0; i < progressHisoryData.size(); i++) {
            
            ProgressEnum progressEnum = progressHisoryData.get(i);
            // A stage the switch below does not list gives "", but the separator around it is
            // still added. The history still has to be non-empty for a separator to appear at all.
            String progressEndString = convertProgressToEnd(context, progressEnum);
            buffer.append(progressEndString);
            
            // The separator goes only between entries, never after the last one.
            if (i < progressHisoryData.size() - 1) {
                buffer.append(separator);
            }
        }
        
        return buffer.toString();
    }
    
    /**
     * Uses the same index order as convertProgressToIng but reads the progress array, so the two
     * arrays must list the stages in the same positions. A null progressEnum makes the switch
     * throw NullPointerException.
     */
    public static String convertProgressToEnd(Context context, ProgressEnum progressEnum) {
        
        String[] lists = context.getResources().getStringArray(R.array.progress);
        // Stays empty for any enum constant the switch does not list.
        String ret = "";
        switch (progressEnum) {
            case Weightsensing:
                ret = lists[0];
                break;
            case Prewash:
                ret = lists[1];
                break;
            case Wash:
                ret = lists[2];
                break;
            case Rinse:
                ret = lists[3];
                break;
            case Spin:
                ret = lists[4];
                break;
            case Sud:
                ret = lists[5];
                break;
            case Drying:
                ret = lists[6];
                break;
            case Airwash:
                ret = lists[7];
                break;
            case Cooling:
                ret = lists[8];
                break;
            case Wrinkleprevent:
                ret = lists[9];
                break;
            case Finish:
                ret = lists[10];
                break;
            case Waitend:
                ret = lists[11];
                break;
            case Delaywash:
                ret = lists[12];
                break;
        }
        return ret;
    }
    
    /**
     * Maps a course name to its display text through an exact, case-sensitive equals chain. The
     * first matching literal decides the result.
     */
    public static String convertCourseName(Context context, String courseName) {
        
        // Washer courses use entries 0 through 34. Index 33 is shared by "NotSupported" and the
        // literal "NULL", and 34 is the fallback, so the array needs at least 35 entries.
        String[] courselist = context.getResources().getStringArray(R.array.washer_course);
        // Only entries 0, 4 and 9 through 13 of the dry course array are used, so it needs at
        // least 14 entries.
        String[] drycourse = context.getResources().getStringArray(R.array.dry_course);
        // A null name returns the fallback courselist[34] before any equals call can fail. The
        // indices are not strictly in order: "Towel" maps to 30, while "DeskOffice" and
        // "GarageMachinery" map to 31 and 32. Matching is case-sensitive, so "Delicates" gives
        // drycourse[4] but "delicates" falls through to courselist[34].
        return courseName == null ? courselist[34] :     
            courseName.equals("Normal") ? courselist[0] :
            courseName.equals("PowerBubble") ? courselist[1] :
            courseName.equals("Sanitize") ? courselist[2] :
            courseName.equals("Bedding") ? courselist[3] :
            courseName.equals("BubbleEco") ? courselist[4] :
            courseName.equals("WoolLingerie") ? courselist[5] :
            courseName.equals("QuickWash") ? courselist[6] :
            courseName.equals("BabyCare") ? courselist[7] :
            courseName.equals("BubbleSports") ? courselist[8] :
            courseName.equals("NightWash") ? courselist[9] :
            courseName.equals("AirRefresh") ? courselist[10] :
            courseName.equals("AirSanitize") ? courselist[11] :
            courseName.equals("AirBeddingCare") ? courselist[12] :
            courseName.equals("HeavyDuty") ? courselist[13] :
            courseName.equals("BeddingPLUS") ? courselist[14] :
            courseName.equals("ecoCold") ? courselist[15] :
            courseName.equals("Wool") ? courselist[16] :
            courseName.equals("Nursery") ? courselist[17] :
            courseName.equals("DEEPSTEAM") ? courselist[18] :
            courseName.equals("StainAway") ? courselist[19] :
            courseName.equals("PermPress") ? courselist[20] :
            courseName.equals("ActiveWear") ? courselist[21] :
            courseName.equals("DelicatesHandWash") ? courselist[22] :
            courseName.equals("PureCycle") ? courselist[23] :
            courseName.equals("RinseSpin") ? courselist[24] :
            courseName.equals("SpinOnly") ? courselist[25] :
            courseName.equals("DiningKitchenwork") ? courselist[26] :
            courseName.equals("Gardening") ? courselist[27] :
            courseName.equals("PicnicCamping") ? courselist[28] :
            courseName.equals("Kidswear") ? courselist[29] :
            courseName.equals("DeskOffice") ? courselist[31] :
            courseName.equals("GarageMachinery") ? courselist[32] :
            courseName.equals("Towel") ? courselist[30] :
           /*dry course*/
            courseName.equals("EcoNormal") ? drycourse[0]:                  
            courseName.equals("Delicates") ? drycourse[4]:           
            courseName.equals("TimeDry") ? drycourse[9]:  
            courseName.equals("QuickDry") ? drycourse[10]:  
            courseName.equals("AirFluff") ? drycourse[11]:  
            courseName.equals("Refresh") ? drycourse[12]:  
            courseName.equals("WrinkleAway") ? drycourse[13]: 

            courseName.equals("NotSupported") ? courselist[33] : 
            courseName.equals("NULL") ? courselist[33] : courselist[34];
    }
    
    /**
     * get error title string.
     * 
     * @param context
     * @param errorEnum
     * @param applianceType
     * @return a error title
     */
    public static String getErrorTitle(Context context, ErrorEnum errorEnum, ApplianceTypeEnum applianceType) {
        
        // This plain literal is returned for any ErrorEnum constant the switch does not list, and
        // it is not read from resources.
        String text = "Unknown";
        Resources res = context.getResources();

        // A null errorEnum throws NullPointerException here. Several codes share one title: tE,
        // tE1 and TE1 all give te1; E2, BE2 and bE2 give be2; DE, DS, dS and dE give de. Constants
        // that differ only in letter case are separate cases, even where they give the same text.
        switch (errorEnum) {
            case ERROR_tE:
                text = res.getString(R.string.error_title_te1);
                break;
            case ERROR_tE1:
                text = res.getString(R.string.error_title_te1);
                break;
            case ERROR_TE1:
                text = res.getString(R.string.error_title_te1);
                break;
            case ERROR_TE2:
                text = res.getString(R.string.error_title_te2);
                break;
            case ERROR_TE3:
                text = res.getString(R.string.error_title_te3);
                break;
            // 3E has no title of its own and shows the 3e1 title, the same as 3E1.
            case ERROR_3E:
                text = res.getString(R.string.error_title_3e1);
                break;
            case ERROR_3E1:
                text = res.getString(R.string.error_title_3e1);
                break;
            case ERROR_3E2:
                text = res.getString(R.string.error_title_3e2);
                break;
            case ERROR_3E3:
                text = res.getString(R.string.error_title_3e3);
                break;
            case ERROR_3E4:
                text = res.getString(R.string.error_title_3e4);  
                break;
            case ERROR_bE:
                text = res.getString(R.string.error_title_be);
                break;
            case ERROR_9E1:
                text = res.getString(R.string.error_title_9e1);
                break;
            case ERROR_9E2:
                text = res.getString(R.string.error_title_9e2);
                break;
            // E2 shows the be2 title, like BE2 and bE2.
            case ERROR_E2:
                text = res.getString(R.string.error_title_be2);
                break;
            case ERROR_BE2:
                text = res.getString(R.string.error_title_be2);
                break;
            case ERROR_bE2:
                text = res.getString(R.string.error_title_be2);
                break;
            case ERROR_DE:
                text = res.getString(R.string.error_title_de);
                break;
            case ERROR_DS:
                text = res.getString(R.string.error_title_de);
                break;
            case ERROR_dS:
                text = res.getString(R.string.error_title_de);
                break;
            case ERROR_DE1:
                text = res.getString(R.string.error_title_de1);
                break;
            // DE2 has no break and falls through, so it shares the de2 title with dF. dE2 below
            // also uses de2.
            case ERROR_DE2:
            case ERROR_dF:
                text = res.getString(R.string.error_title_de2);
                break;
            case ERROR_dE:
                text = res.getString(R.string. error_title_de);
                break;
            case ERROR_dE1:
                text = res.getString(R.string. error_title_de1);
                break;
            case ERROR_dE2:
                text = res.getString(R.string.error_title_de2);
                break;
            case ERROR_AE:
                text = res.getString(R.string.error_title_ae);
                break;
            case ERROR_LE:
                text = res.getString(R.string.error_title_le);
                break;
            // Only the Dryer type gets the efe title. Every other type, including a null
            // applianceType (the == test with null is just false), gets the fe title.
            case ERROR_FE:
                if (applianceType == ApplianceTypeEnum.Dryer) {
                    text = res.getString(R.string.error_title_efe);
                } else {
                    text = res.getString(R.string.error_title_fe);
                }
                break;
            case ERROR_4E:
                text = res.getString(R.string.error_title_4e);
                break;
            case ERROR_4E2:
                text = res.getString(R.string.error_title_4e2);
                break;
            case ERROR_5E:
                text = res.getString(R.string.error_title_5e);
                break;
            case ERROR_HE:
                text = res.getString(R.string.error_title_he);
                break;
            case ERROR_HE1:
                text = res.getString(R.string.error_title_he1);
                break;
            case ERROR_HE2:
                text = res.getString(R.string.error_title_he2);
                break;
            // oF and OE both show the oe title.
            case ERROR_oF:
                text = res.getString(R.string.error_title_oe);
                break;
            case ERROR_OE:
                text = res.getString(R.string.error_title_oe);
                break;
            // LO reuses the de1 title, the same as DE1 and dE1.
            case ERROR_LO:
                text = res.getString(R.string.error_title_de1);
                break;
            case ERROR_CE:
                text = res.getString(R.string.error_title_ce);
                break;
            case ERROR_UE:
                text = res.getString(R.string.error_title_ue);
                break;
            case ERROR_8E:
                text = res.getString(R.string.error_title_8e);
                break;
            case ERROR_1E:
                text = res.getString(R.string.error_title_1e);
                break;
            // 2E reuses the 9e1 title rather than having its own.
            case ERROR_2E:
                text = res.getString(R.string.error_title_9e1);
                break;
            case ERROR_PE:
                text = res.getString(R.string.error_title_pe);
                break;

            // dc, Hr, nd and nF reuse the titles of UE, HE, 5E and 4E, in that order.
            case ERROR_dc:
                text = res.getString(R.string.error_title_ue);
                break;
            case ERROR_Hr:
                text = res.getString(R.string.error_title_he);
                break;
            case ERROR_nd:
                text = res.getString(R.string.error_title_5e);
                break;
            case ERROR_nF:
                text = res.getString(R.string.error_title_4e);
                break;


        }
        // The result is either a resource string or the "Unknown" default, so callers never get
        // null from this method.
        return text;

    }
    
    /**
     * get error message string.
     * 
     * @param context
     * @param errorEnum
     * @param applianceType
     * @return a error message
     */
    public static String getErrorMessage(Context context, ErrorEnum errorEnum, ApplianceTypeEnum applianceType) {
        
        // Same default as getErrorTitle: constants the switch does not list return the literal
        // "Unknown".
        String text = "Unknown";
        Resources res = context.getResources();

        // This switch follows getErrorTitle case by case, taking the matching _action resource, so
        // that a title and its message describe the same code. When a case changes in one method,
        // change it in the other too. A null errorEnum throws NullPointerException here as well.
        switch (errorEnum) {
            case ERROR_tE:
                text = res.getString(R.string.error_message_te1_action);
                break;
            case ERROR_tE1:
                text = res.getString(R.string.error_message_te1_action);
                break;
            case ERROR_TE1:
                text = res.getString(R.string.error_message_te1_action);
                break;
            case ERROR_TE2:
                text = res.getString(R.string.error_message_te2_action);
                break;
            case ERROR_TE3:
                text = res.getString(R.string.error_message_te3_action);
                break;
            // 3E uses the 3e1 message, the same as 3E1.
            case ERROR_3E:
                text = res.getString(R.string.error_message_3e1_action);
                break;
            case ERROR_3E1:
                text = res.getString(R.string.error_message_3e1_action);
                break;
            case ERROR_3E2:
                text = res.getString(R.string.error_message_3e2_action);
                break;
            case ERROR_3E3:
                text = res.getString(R.string.error_message_3e3_action);
                break;
            case ERROR_3E4:
                text = res.getString(R.string.error_message_3e4_action);  
                break;
            case ERROR_bE:
                text = res.getString(R.string.error_message_be_action);
                break;
            case ERROR_9E1:
                text = res.getString(R.string.error_message_9e1_action);
                break;
            case ERROR_9E2:
                text = res.getString(R.string.error_message_9e2_action);
                break;
            // E2, BE2 and bE2 all resolve to the be2 message.
            case ERROR_E2:
                text = res.getString(R.string.error_message_be2_action);
                break;
            case ERROR_BE2:
                text = res.getString(R.string.error_message_be2_action);
                break;
            case ERROR_bE2:
                text = res.getString(R.string.error_message_be2_action);
                break;
            // DE, DS, dS and dE all resolve to the de message.
            case ERROR_DE:
                text = res.getString(R.string.error_message_de_action);
                break;
            case ERROR_DS:
                text = res.getString(R.string.error_message_de_action);
                break;
            case ERROR_dS:
                text = res.getString(R.string.error_message_de_action);
                break;
            case ERROR_DE1:
                text = res.getString(R.string.error_message_de1_action);
                break;
            // DE2 falls through to dF's branch and shares the de2 message, the same as dE2.
            case ERROR_DE2:
            case ERROR_dF:
                text = res.getString(R.string.error_message_de2_action);
                break;
            case ERROR_dE:
                text = res.getString(R.string. error_message_de_action);
                break;
            case ERROR_dE1:
                text = res.getString(R.string. error_message_de1_action);
                break;
            case ERROR_dE2:
                text = res.getString(R.string.error_message_de2_action);
                break;
            case ERROR_AE:
                text = res.getString(R.string.error_message_ae_action);
                break;
            case ERROR_LE:
                text = res.getString(R.string.error_message_le_action);
                break;
            // As in the title method, Dryer picks the efe message and any other or null appliance
            // type picks the fe message.
            case ERROR_FE:
                if (applianceType == ApplianceTypeEnum.Dryer) {
                    text = res.getString(R.string.error_message_efe_action);
                } else {
                    text = res.getString(R.string.error_message_fe_action);
                }
                break;
            case ERROR_4E:
                text = res.getString(R.string.error_message_4e_action);
                break;
            case ERROR_4E2:
                text = res.getString(R.string.error_message_4e2_action);
                break;
            case ERROR_5E:
                text = res.getString(R.string.error_message_5e_action);
                break;
            case ERROR_HE:
                text = res.getString(R.string.error_message_he_action);
                break;
            case ERROR_HE1:
                text = res.getString(R.string.error_message_he1_action);
                break;
            case ERROR_HE2:
                text = res.getString(R.string.error_message_he2_action);
                break;
            // oF and OE share the oe message.
            case ERROR_oF:
                text = res.getString(R.string.error_message_oe_action);
                break;
            case ERROR_OE:
                text = res.getString(R.string.error_message_oe_action);
                break;
            // LO shares the de1 message with DE1 and dE1.
            case ERROR_LO:
                text = res.getString(R.string.error_message_de1_action);
                break;
            case ERROR_CE:
                text = res.getString(R.string.error_message_ce_action);
                break;
            case ERROR_UE:
                text = res.getString(R.string.error_message_ue_action);
                break;
            case ERROR_8E:
                text = res.getString(R.string.error_message_8e_action);
                break;
            case ERROR_1E:
                text = res.getString(R.string.error_message_1e_action);
                break;
            // 2E uses the 9e1 message, matching its title.
            case ERROR_2E:
                text = res.getString(R.string.error_message_9e1_action);
                break;
            case ERROR_PE:
                text = res.getString(R.string.error_message_pe_action);
                break;

            // dc, Hr, nd and nF take the messages of UE, HE, 5E and 4E, the same pairing as their
            // titles.
            case ERROR_dc:
                text = res.getString(R.string.error_message_ue_action);
                break;
            case ERROR_Hr:
                text = res.getString(R.string.error_message_he_action);
                break;
            case ERROR_nd:
                text = res.getString(R.string.error_message_5e_action);
                break;
            case ERROR_nF:
                text = res.getString(R.string.error_message_4e_action);
                break;


        }
        // Returns the resource text, or "Unknown" when no case matched.
        return text;

    }
}
