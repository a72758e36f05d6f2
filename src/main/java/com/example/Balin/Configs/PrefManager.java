/*
 * Persists the app's session, profile, reminder and health-measurement data in one private
 * SharedPreferences file, through paired PUT and Get methods that share string key constants. The
 * constructor opens the file and keeps a reader and a single reusable editor. Every PUT method
 * stages values on that editor and calls apply(), so the in-memory copy the getters read changes
 * at once while the disk write happens in the background. Lists of model objects are stored as
 * Gson JSON strings and parsed back through a TypeToken, while scalars use typed putString, putInt
 * and putFloat calls, so each getter must use the same type its writer used. The utility methods
 * check for a stored access token and remove single keys, groups of keys or the whole file through
 * fresh editors.
 */
package com.example.Balin.Configs;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.Balin.Models.AccountDetails;
import com.example.Balin.Models.BMIModel;
import com.example.Balin.Models.BiochemistryModel;
import com.example.Balin.Models.BloodOxygenModel;
import com.example.Balin.Models.BloodOxygenModelDate;
import com.example.Balin.Models.BloodOxygenModelOtn;
import com.example.Balin.Models.BloodPressureModel;
import com.example.Balin.Models.BloodPressureModelDate;
import com.example.Balin.Models.BloodPressureModelOtn;
import com.example.Balin.Models.BloodSugarModel;
import com.example.Balin.Models.BloodSugarModelDate;
import com.example.Balin.Models.BloodSugarModelOtn;
import com.example.Balin.Models.CenterModel;
import com.example.Balin.Models.ChatLimitModel;
import com.example.Balin.Models.EditStatus;
import com.example.Balin.Models.HeartRateModel;
import com.example.Balin.Models.HeartRateModelDate;
import com.example.Balin.Models.HeartRateModelOtn;
import com.example.Balin.Models.HeightModel;
import com.example.Balin.Models.HematologyModel;
import com.example.Balin.Models.HubIdModel;
import com.example.Balin.Models.LoginModel;
import com.example.Balin.Models.OverallHealthModel;
import com.example.Balin.Models.PasswordModel;
import com.example.Balin.Models.PinCodeModel;
import com.example.Balin.Models.ReminderModel;
import com.example.Balin.Models.ReminderModelState;
import com.example.Balin.Models.ResetPinCode;
import com.example.Balin.Models.TempEmail;
import com.example.Balin.Models.TempPillModel;
import com.example.Balin.Models.UserModel;
import com.example.Balin.Models.WeightModel;
import com.example.Balin.Models.WeightModelDate;
import com.example.Balin.Models.WeightModelOtn;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances can be created anywhere a Context exists, since each one opens the same named file.
 * Two instances see the same data because the platform hands out one shared SharedPreferences
 * object per file name within a process.
 */
public class PrefManager {

    /**
     * Kept so that Logout and the clear methods can open their own editor on the same file instead
     * of going through sh_put.
     */
    private Context context;
    /**
     * Name of the preferences file that every read, write and removal in this class targets;
     * changing it leaves all previously stored values in the old file, where no getter reads them.
     */
    private final String SH_NAME ="Vivexa";
    /**
     * MODE_PRIVATE limits the file to this app, or to apps sharing its user ID.
     */
    private final int SH_MODE = Context.MODE_PRIVATE;
    /**
     * Reader used by every Get method; assigned once in the constructor.
     */
    private SharedPreferences sh_get;
    /**
     * One editor reused by every PUT method; each call stages its keys and then applies them, so
     * nothing is left pending between calls.
     */
    private SharedPreferences.Editor sh_put;

    //*************************************************** Keys ***************************************************//

    private final String EDIT_KEY ="edit";
    /**
     * Stored as a string; GetWelcomeDisable returns "0" when it was never written, unlike most
     * string getters, which default to "".
     */
    private final String WELCOMEDISABLE_KEY ="welcome";
    /**
     * Refresh and access tokens are written together by PUT_LoginModel, but Logout removes only
     * the access token, so the refresh token survives it.
     */
    private final String REFRESHTOKEN_KEY ="refresh";
    private final String ACCESSTOKEN_KEY ="access";
    private final String HUBID_KEY ="hubid";
    /**
     * A different key from PASS_KEY: GetPassword reads this one, while PUT_TempPass and
     * GetTempPass use PASS_KEY.
     */
    private final String PASSWORD_KEY ="password";
    /**
     * Read by both GetUserID and GetUserId, which therefore always return the same value.
     */
    private final String USERID_KEY ="userid";
    private final String FIRSTNAME_KEY ="firstname";
    private final String LASTNAME_KEY ="lastname";
    private final String PHONE_KEY ="phone";
    /**
     * Written by both PUT_UserModel and PUT_AccountDetails; whichever of the two runs last decides
     * the stored email.
     */
    private final String EMAIL_KEY ="email";
    private final String DATE_KEY="date";
    private final String TIME_KEY="time";
    private final String TEMPEMAIL_KEY="tempemail";
    private final String CHATBACK_KEY="chatback";
    /**
     * The chat date and the limit count are stored together by PUT_ChatLimitModel, the count as an
     * int.
     */
    private final String CHATDATE_KEY="chatdate";
    private final String CHATLIMIT_KEY="chatlimit";
    private final String PASS_KEY="passkey";

    private final String CENTER_KEY="center";

    /**
     * Keys for a single reminder, written together by PUT_ReminderModel; the full reminder list
     * lives separately under REMINDERLIST_KEY as JSON.
     */
    private final String REMINDERNAME_KEY="remindername";
    private final String REMINDERTIME_KEY="remindertime";
    private final String REMINDERDOSE_KEY="reminderdose";
    private final String REMINDERSTATE_KEY="reminderstate";
    /**
     * Shared by PUT_ReminderModel and PUT_ReminderModelState, so the later of the two calls sets
     * what GetReminderTimeState returns.
     */
    private final String REMINDERTIMESTATE_KEY="remindertimestate";

    private final String TEMPPILLNAME_KEY="temppillname";

    /**
     * GetPinCode falls back to "0000" when this key is absent, for example after clearInfo has
     * wiped the file.
     */
    private final String PINCODE_KEY="pincode";
    private final String RESETPINCODE_KEY="resetpincode";

    /**
     * PUT_BloodPressure writes both ints and the two blood-pressure getters read them through
     * these same constants, so writers and readers must keep using the constants rather than raw
     * key strings.
     */
    private final String BLOODPRESSUREDIASTOLIC_KEY="systolic";
    private final String BLOODPRESSURESYSTOLIC_KEY="diastolic";
    /**
     * Latest single readings; each has its own PUT that stores one int, except weight, which is a
     * float.
     */
    private final String BLOODOXYGEN_KEY="bloodOxygen";
    private final String BLOODSUGAR_KEY="bloodSugar";
    private final String HEARTRATE_KEY="heartRate";
    private final String WEIGHT_KEY="weight";

    /**
     * Date-list keys, each holding a Gson JSON array written by the matching PUT_...DateList
     * method and parsed by the matching getter.
     */
    private final String HEARTRATEDATE_KEY="heartrateDate";
    private final String BLOODOXYGENDATE_KEY="bloodoxygenDate";
    private final String BLOODSUGARDATE_KEY="bloodsugarDate";
    private final String BLOODPRESSUREDATE_KEY="bloodpressureDate";
    private final String WEIGHTDATE_KEY="weightDate";

    private final String BMI_KEY="bmi";
    // The single BMI float of PUT_Bmi, apart from the JSON list that BMI_KEY holds.
    private final String BMIVALUE_KEY="bmivalue";
    /**
     * Read as ints by GetAlcohol and GetSmoking, which return 0 when the key is absent.
     */
    private final String ALCOHOL_KEY="alcohol";
    private final String SMOKING_KEY="smoking";

    /**
     * Profile values written as strings by PUT_AccountDetails; HEIGHT_KEY is also written by
     * PUT_Height, so the later call wins.
     */
    private final String AGE_KEY="age";
    private final String HEIGHT_KEY="height";
    private final String GENDER_KEY="gender";
    private final String BIRTH_KEY="birth";

    /**
     * Eleven hematology floats, written in one batch by PUT_Hematology and all removed by
     * clearExperimentInfo.
     */
    private final String CBC_KEY="cbc";
    private final String WBC_KEY="wbc";
    private final String RBC_KEY="rbc";
    private final String HGB_KEY="hgb";
    private final String HCT_KEY="hct";
    private final String MCV_KEY="mcv";
    private final String MCH_KEY="mch";
    private final String MCHC_KEY="mchc";
    private final String PLATELETS_KEY="platelets";
    private final String RDWCV_KEY="rdwcv";
    private final String ESR_KEY="esr";

    /**
     * Twelve biochemistry floats, written in one batch by PUT_Biochemistry and also removed by
     * clearExperimentInfo.
     */
    private final String FBS_KEY="fbs";
    private final String CHOLESTEROL_KEY="cholesterol";
    private final String TRIGLYCERIDES_KEY="triglycerides";
    private final String BUN_KEY="bun";
    private final String CREATININE_KEY="creatinine";
    private final String URICACID_KEY="uricacid";
    private final String HDLCHOLESTEROL_KEY="hdlcholesterol";
    private final String LDLHDLRATIO_KEY="ldlhdlratio";
    private final String VLDL_KEY="vldl";
    private final String LDLCHOLESTEROL_KEY="ldlcholesterol";
    private final String CHOLESTEROLHDLRATIO_KEY="cholesterolhdlratio";
    private final String BILIRUBIN_KEY="bilirubin";

    /**
     * Whole-list keys holding Gson JSON arrays; the getters look up these exact strings, so
     * changing any of them makes previously saved lists unreadable.
     */
    private final String BLOODSUGERLIST_KEY="bloodsugerlist";
    private final String BLOODOXYGENLIST_KEY="bloodoxygenlist";
    private final String HEARTRATELIST_KEY="heartratelist";
    private final String WEIGHTLIST_KEY="weightlist";
    private final String BLOODPRESSURELIST_KEY="bloodpressurelist";

    /**
     * Otn lists, each under its own key; the clear...Otn methods remove them one at a time.
     */
    private final String BLOODSUGERLISTOTN_KEY="bloodsugerlistotn";
    private final String BLOODOXYGENLISTOTN_KEY="bloodoxygenlistotn";
    private final String HEARTRATELISTOTN_KEY="heartratelistotn";
    private final String WEIGHTLISTOTN_KEY="weightlistotn";
    private final String BLOODPRESSURELISTOTN_KEY="bloodpressurelistotn";

    /**
     * JSON array of ReminderModel written by PUT_ReminderList and parsed by GetReminderList.
     */
    private final String REMINDERLIST_KEY="reminderlist";

    /**
     * A single string written by PUT_OverallHealth and returned by GetOverall.
     */
    private final String OVERALLHEALTH_KEY ="overall";

    //*************************************************** Constructor ***************************************************//

    public PrefManager(Context context) {

        // Stored for the removal methods, which open their own editors instead of using sh_put.
        this.context=context;

        // On a new instance both fields are still null, so both branches run here; the editor
        // obtained here is reused by every PUT call on this instance.
        if (sh_put == null){
            sh_put = context.getSharedPreferences(SH_NAME,SH_MODE).edit();
        }

        if (sh_get == null){
            sh_get = context.getSharedPreferences(SH_NAME,SH_MODE);
        }
    }

    //*************************************************** PUT Methods ***************************************************//

    public void PUT_EditStatus(EditStatus editStatus){
        // Stores the status string; GetEditStatus returns "0" until this is first written.
        sh_put.putString(EDIT_KEY, editStatus.getEditStatus());
        sh_put.apply();
    }

    public void PUT_WelcomeDisable(String welcome){
        sh_put.putString(WELCOMEDISABLE_KEY, welcome);
        sh_put.apply();
    }

    //***** Heart Rate Date List *****//

    public void PUT_HeartRateDateList(List<HeartRateModelDate> heartRateModelList){
        // Gson turns the whole list into one JSON array string: an empty list becomes "[]" and a
        // null list becomes "null", which GetHeartRateModelDateList reads back as an empty list
        // and as null respectively.
        Gson gson = new Gson();
        String dataJson = gson.toJson(heartRateModelList);
        // The new string replaces any previous list under this key; old and new entries are never
        // merged.
        sh_put.putString(HEARTRATEDATE_KEY,dataJson);
        sh_put.apply();
    }

    //***** Blood Oxygen Date List *****//

    public void PUT_BloodOxygenDateList(List<BloodOxygenModelDate> bloodOxygenModelList){
        Gson gson = new Gson();
        String dataJson = gson.toJson(bloodOxygenModelList);
        // Same pattern as the heart-rate date list: the new JSON replaces the previous list under
        // this key as a whole.
        sh_put.putString(BLOODOXYGENDATE_KEY,dataJson);
        sh_put.apply();
    }

    //***** Blood Sugar Date List *****//

    public void PUT_BloodSugarDateList(List<BloodSugarModelDate> bloodSugarModelList){
        Gson gson = new Gson();
        String dataJson = gson.toJson(bloodSugarModelList);
        sh_put.putString(BLOODSUGARDATE_KEY,dataJson);
        sh_put.apply();
    }

    //***** Blood Pressure Date List *****//

    public void PUT_BloodPressureDateList(List<BloodPressureModelDate> bloodPressureModelList){
        Gson gson = new Gson();
        String dataJson = gson.toJson(bloodPressureModelList);
        sh_put.putString(BLOODPRESSUREDATE_KEY,dataJson);
        sh_put.apply();
    }

    //***** Weight Date List *****//

    public void PUT_WeightDateList(List<WeightModelDate> weightDateModelList){
        Gson gson = new Gson();
        String dataJson = gson.toJson(weightDateModelList);
        sh_put.putString(WEIGHTDATE_KEY,dataJson);
        sh_put.apply();
    }

    //***** whole Lists *****//

    public void PUT_BloodSugerList(List<BloodSugarModel> bloodSugarModelList){
        // Whole-list writers follow the same pattern: each list replaces the previous JSON under
        // its own key, and the matching Get method parses it back.
        Gson gson = new Gson();
        String dataJson = gson.toJson(bloodSugarModelList);
        sh_put.putString(BLOODSUGERLIST_KEY,dataJson);
        sh_put.apply();
    }

    public void PUT_BloodPressureList(List<BloodPressureModel> bloodPressureModelList){
        Gson gson = new Gson();
        String dataJson = gson.toJson(bloodPressureModelList);
        sh_put.putString(BLOODPRESSURELIST_KEY,dataJson);
        sh_put.apply();
    }

    public void PUT_BloodOxygenList(List<BloodOxygenModel> bloodOxygenModelList){
        Gson gson = new Gson();
        String dataJson = gson.toJson(bloodOxygenModelList);
        sh_put.putString(BLOODOXYGENLIST_KEY,dataJson);
        sh_put.apply();
    }

    public void PUT_HeartRateList(List<HeartRateModel> heartRateModelList){
        Gson gson = new Gson();
        String dataJson = gson.toJson(heartRateModelList);
        sh_put.putString(HEARTRATELIST_KEY,dataJson);
        sh_put.apply();
    }

    public void PUT_WeightList(List<WeightModel> weightModelList){
        Gson gson = new Gson();
        String dataJson = gson.toJson(weightModelList);
        sh_put.putString(WEIGHTLIST_KEY,dataJson);
        sh_put.apply();
    }

    public void PUT_BmiList(List<BMIModel> bmiModelList){
        Gson gson = new Gson();
        String dataJson = gson.toJson(bmiModelList);
        sh_put.putString(BMI_KEY,dataJson);
        sh_put.apply();
    }

    //***** whole List Otn *******/

    public void PUT_BloodSugerListOtn(List<BloodSugarModelOtn> bloodSugarModelListOtn){
        // Otn lists replace the previous JSON under their key; the matching clear...Otn method
        // removes the key, after which the getter returns null.
        Gson gson = new Gson();
        String dataJson = gson.toJson(bloodSugarModelListOtn);
        sh_put.putString(BLOODSUGERLISTOTN_KEY,dataJson);
        sh_put.apply();
    }

    public void PUT_BloodPressureListOtn(List<BloodPressureModelOtn> bloodPressureModelListOtn){
        Gson gson = new Gson();
        String dataJson = gson.toJson(bloodPressureModelListOtn);
        sh_put.putString(BLOODPRESSURELISTOTN_KEY,dataJson);
        sh_put.apply();
    }

    public void PUT_BloodOxygenListOtn(List<BloodOxygenModelOtn> bloodOxygenModelListOtn){
        Gson gson = new Gson();
        String dataJson = gson.toJson(bloodOxygenModelListOtn);
        sh_put.putString(BLOODOXYGENLISTOTN_KEY,dataJson);
        sh_put.apply();
    }

    public void PUT_HeartRateListOtn(List<HeartRateModelOtn> heartRateModelListOtn){
        Gson gson = new Gson();
        String dataJson = gson.toJson(heartRateModelListOtn);
        sh_put.putString(HEARTRATELISTOTN_KEY,dataJson);
        sh_put.apply();
    }

    public void PUT_WeightListOtn(List<WeightModelOtn> weightModelListOtn){
        Gson gson = new Gson();
        String dataJson = gson.toJson(weightModelListOtn);
        sh_put.putString(WEIGHTLISTOTN_KEY,dataJson);
        sh_put.apply();
    }

    public void PUT_TempPillName(TempPillModel tempPillModel){
        sh_put.putString(TEMPPILLNAME_KEY, tempPillModel.getName());
        sh_put.apply();
    }

    /**
     * All five reminder keys are staged before a single apply, so readers see them change
     * together.
     */
    public void PUT_ReminderModel(ReminderModel reminderModel){
        sh_put.putString(REMINDERNAME_KEY, reminderModel.getName());
        sh_put.putString(REMINDERTIME_KEY, reminderModel.getTime());
        sh_put.putString(REMINDERDOSE_KEY, reminderModel.getDose());
        sh_put.putString(REMINDERSTATE_KEY, reminderModel.getState());
        // String.valueOf turns the switch state into text, so GetReminderTimeState returns its
        // string form; a boolean true, for instance, is stored as "true".
        sh_put.putString(REMINDERTIMESTATE_KEY, String.valueOf(reminderModel.getSwitchState()));
        sh_put.apply();
    }

    /**
     * Stores the full list as JSON; the single-reminder keys written by PUT_ReminderModel are left
     * as they are.
     */
    public void PUT_ReminderList(List<ReminderModel> reminderModelList){
        Gson gson = new Gson();
        String dataJson = gson.toJson(reminderModelList);
        sh_put.putString(REMINDERLIST_KEY,dataJson);
        sh_put.apply();
    }


    public void PUT_ReminderModelState(ReminderModelState reminderModelState){
        // Overwrites the same key that PUT_ReminderModel fills from the switch state.
        sh_put.putString(REMINDERTIMESTATE_KEY, reminderModelState.getTimeState());
        sh_put.apply();
    }
    /**
     * Each model getter goes to its own float key, and the single apply at the end makes all
     * eleven values visible together.
     */
    public void PUT_Hematology(HematologyModel hematologyModel){

        sh_put.putFloat(CBC_KEY,hematologyModel.getCbc());
        sh_put.putFloat(WBC_KEY,hematologyModel.getWbc());
        sh_put.putFloat(RBC_KEY,hematologyModel.getRbc());
        sh_put.putFloat(HGB_KEY,hematologyModel.getHgb());
        sh_put.putFloat(HCT_KEY,hematologyModel.getHct());
        sh_put.putFloat(MCV_KEY,hematologyModel.getMcv());
        sh_put.putFloat(MCH_KEY,hematologyModel.getMch());
        sh_put.putFloat(MCHC_KEY,hematologyModel.getMchc());
        sh_put.putFloat(PLATELETS_KEY,hematologyModel.getPlatelets());
        sh_put.putFloat(RDWCV_KEY,hematologyModel.getRdwcv());
        sh_put.putFloat(ESR_KEY,hematologyModel.getEsr());
        sh_put.apply();

    }

    /**
     * Twelve float values are staged and then applied once; GetTriglycerides later reads what
     * getTryglycerides supplies here.
     */
    public void PUT_Biochemistry(BiochemistryModel biochemistryModel){
        sh_put.putFloat(FBS_KEY,biochemistryModel.getFbs());
        sh_put.putFloat(CHOLESTEROL_KEY,biochemistryModel.getCholesterol());
        sh_put.putFloat(TRIGLYCERIDES_KEY,biochemistryModel.getTryglycerides());
        sh_put.putFloat(BUN_KEY,biochemistryModel.getBun());
        sh_put.putFloat(CREATININE_KEY,biochemistryModel.getCreatinine());
        sh_put.putFloat(URICACID_KEY,biochemistryModel.getUricacid());
        sh_put.putFloat(HDLCHOLESTEROL_KEY,biochemistryModel.getHdlcholesterol());
        sh_put.putFloat(LDLHDLRATIO_KEY,biochemistryModel.getLdlhdlratio());
        sh_put.putFloat(VLDL_KEY,biochemistryModel.getVldl());
        sh_put.putFloat(LDLCHOLESTEROL_KEY,biochemistryModel.getLdlcholesterol());
        sh_put.putFloat(CHOLESTEROLHDLRATIO_KEY,biochemistryModel.getCholesterolhdlratio());
        sh_put.putFloat(BILIRUBIN_KEY,biochemistryModel.getBilirubin());
        sh_put.apply();
    }

    /**
     * Both tokens are written together; loginCheck later treats the user as logged in only while
     * the access token is non-empty.
     */
    public void PUT_LoginModel(LoginModel loginModel){
        sh_put.putString(REFRESHTOKEN_KEY, loginModel.getRefresh());
        sh_put.putString(ACCESSTOKEN_KEY, loginModel.getAccess());
        sh_put.apply();
    }

    /**
     * The count is stored with putInt, so it must be read with getInt, as GetChatLimit does;
     * reading an int key with another typed getter throws ClassCastException.
     */
    public void PUT_ChatLimitModel(ChatLimitModel chatLimitModel){
        sh_put.putString(CHATDATE_KEY, chatLimitModel.getDate());
        sh_put.putInt(CHATLIMIT_KEY, chatLimitModel.getLimitCount());
        sh_put.apply();
    }

    public void PUT_TempEmail(TempEmail tempEmail){
        sh_put.putString(TEMPEMAIL_KEY, tempEmail.getEmail());
        sh_put.apply();
    }

    public void PUT_HubId(HubIdModel hubIdModel){
        sh_put.putString(HUBID_KEY, hubIdModel.getHubid());
        sh_put.apply();
    }

    public void PUT_Center(CenterModel centerModel){
        sh_put.putString(CENTER_KEY, centerModel.getCenter());
        sh_put.apply();
    }

    public void PUT_ChatBack(String text){
        sh_put.putString(CHATBACK_KEY, text);
        sh_put.apply();
    }

    /**
     * Four strings applied together; the id lands under USERID_KEY and the names are read back by
     * GetFirstname and GetLastname.
     */
    public void PUT_UserModel(UserModel userModel){
        sh_put.putString(EMAIL_KEY, userModel.getEmail());
        sh_put.putString(FIRSTNAME_KEY, userModel.getFirstname());
        sh_put.putString(LASTNAME_KEY, userModel.getLastname());
        sh_put.putString(USERID_KEY, userModel.getId());
        sh_put.apply();
    }

    //****** pin code ******//

    public void PUT_PinCode(PinCodeModel pinCodeModel){
        // Stored as a string, which keeps leading zeros such as those in "0420"; until this runs,
        // GetPinCode returns "0000".
        sh_put.putString(PINCODE_KEY, pinCodeModel.getPinCode());
        sh_put.apply();
    }

    public void PUT_ResetPinCode(ResetPinCode resetPinCode){
        sh_put.putString(RESETPINCODE_KEY, resetPinCode.getReset());
        sh_put.apply();
    }
    //****** pin code ******//

    public void PUT_OverallHealth(OverallHealthModel overallHealthModel){
        sh_put.putString(OVERALLHEALTH_KEY, overallHealthModel.getOverall());
        sh_put.apply();
    }

    /**
     * Six profile strings applied together; this also overwrites EMAIL_KEY and HEIGHT_KEY, which
     * PUT_UserModel and PUT_Height write too.
     */
    public void PUT_AccountDetails(AccountDetails accountDetails){
        sh_put.putString(AGE_KEY, accountDetails.getAge());
        sh_put.putString(BIRTH_KEY, accountDetails.getBirth());
        sh_put.putString(GENDER_KEY, accountDetails.getGender());
        sh_put.putString(EMAIL_KEY, accountDetails.getEmail());
        sh_put.putString(HEIGHT_KEY, accountDetails.getHeight());
        sh_put.putString(PHONE_KEY, accountDetails.getPhone());
        sh_put.apply();
    }

    public void PUT_BloodPressure(BloodPressureModel bloodPressureModel){
        // Both readings are stored as ints; GetBloodPuressureSystolic and
        // GetBloodPuressureDiastolic read them back through the same constants.
        sh_put.putInt(BLOODPRESSURESYSTOLIC_KEY, bloodPressureModel.getSystolic());
        sh_put.putInt(BLOODPRESSUREDIASTOLIC_KEY, bloodPressureModel.getDiastolic());
        sh_put.apply();
    }

    public void PUT_BloodOxygen(BloodOxygenModel bloodOxygenModel){
        sh_put.putInt(BLOODOXYGEN_KEY, bloodOxygenModel.getBloodOxygen());
        sh_put.apply();
    }

    public void PUT_BloodSugar(BloodSugarModel bloodSugarModel){
        sh_put.putInt(BLOODSUGAR_KEY, bloodSugarModel.getBloodSugar());
        sh_put.apply();
    }

    public void PUT_HeartRate(HeartRateModel heartRateModel){
        sh_put.putInt(HEARTRATE_KEY, heartRateModel.getHeartRate());
        sh_put.apply();
    }

    public void PUT_Weight(WeightModel weightModel){
        // Stored as a float, which keeps fractions such as 72.5; GetWeight later truncates this
        // value to an int.
        sh_put.putFloat(WEIGHT_KEY, weightModel.getWeight());
        sh_put.apply();
    }

    public void PUT_Bmi(BMIModel bmiModel){
        sh_put.putFloat(BMIVALUE_KEY, bmiModel.getBmi());
        sh_put.apply();
    }

    public void PUT_Height(HeightModel heightModel){
        // Height is stored as a string, matching PUT_AccountDetails, which writes the same key.
        sh_put.putString(HEIGHT_KEY , heightModel.getHeight());
        sh_put.apply();
    }

    public void PUT_TempPass(PasswordModel passwordModel){
        // Read back unchanged by GetTempPass; GetPassword reads a different key.
        sh_put.putString(PASS_KEY,passwordModel.getPassword());
        sh_put.apply();

    }

    //*************************************************** Get Methods ***************************************************//

    public List<HeartRateModelDate> GetHeartRateModelDateList(){

        // Returns null, not an empty list, when nothing was stored, because Gson's fromJson
        // returns null for the default "". Otherwise it parses the stored array: a stored "[]",
        // for example, yields an empty list.
        Gson gson = new Gson();
        String json = sh_get.getString(HEARTRATEDATE_KEY, "");
        // The anonymous TypeToken subclass keeps the generic element type at runtime; with a raw
        // List type, Gson would fill the list with maps instead of model objects.
        Type userListType = new TypeToken<ArrayList<HeartRateModelDate>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    public List<BloodOxygenModelDate> GetBloodOxygenDateList(){

        Gson gson = new Gson();
        String json = sh_get.getString(BLOODOXYGENDATE_KEY, "");
        Type userListType = new TypeToken<ArrayList<BloodOxygenModelDate>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    public List<BloodSugarModelDate> GetBloodSugerDateList(){

        Gson gson = new Gson();
        String json = sh_get.getString(BLOODSUGARDATE_KEY, "");
        Type userListType = new TypeToken<ArrayList<BloodSugarModelDate>>(){}.getType();
        return gson.fromJson(json, userListType);
    }


    public List<BloodPressureModelDate> GetBloodPressureDateList(){

        Gson gson = new Gson();
        String json = sh_get.getString(BLOODPRESSUREDATE_KEY, "");
        Type userListType = new TypeToken<ArrayList<BloodPressureModelDate>>(){}.getType();
        return gson.fromJson(json, userListType);
    }


    public List<WeightModelDate> GetWeightDateList(){

        Gson gson = new Gson();
        String json = sh_get.getString(WEIGHTDATE_KEY, "");
        Type userListType = new TypeToken<ArrayList<WeightModelDate>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    /**
     * Every list getter shares this shape and the same null-on-missing behaviour, so callers must
     * null-check the result before iterating.
     */
    public List<BloodSugarModel> GetBloodSugerList(){

        Gson gson = new Gson();
        // If the stored string is not valid JSON for this type, fromJson throws
        // JsonSyntaxException instead of returning.
        String json = sh_get.getString(BLOODSUGERLIST_KEY, "");
        Type userListType = new TypeToken<ArrayList<BloodSugarModel>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    public List<BloodPressureModel> GetBloodPressureList(){

        Gson gson = new Gson();
        String json = sh_get.getString(BLOODPRESSURELIST_KEY, "");
        Type userListType = new TypeToken<ArrayList<BloodPressureModel>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    public List<BloodOxygenModel> GetBloodOxygenList(){

        Gson gson = new Gson();
        String json = sh_get.getString(BLOODOXYGENLIST_KEY, "");
        Type userListType = new TypeToken<ArrayList<BloodOxygenModel>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    public List<HeartRateModel> GetHeartRateList(){

        Gson gson = new Gson();
        String json = sh_get.getString(HEARTRATELIST_KEY, "");
        Type userListType = new TypeToken<ArrayList<HeartRateModel>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    public List<WeightModel> GetWeightList(){

        Gson gson = new Gson();
        String json = sh_get.getString(WEIGHTLIST_KEY, "");
        Type userListType = new TypeToken<ArrayList<WeightModel>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    public List<BMIModel> GetBmiList(){

        Gson gson = new Gson();
        String json = sh_get.getString(BMI_KEY, "");
        Type userListType = new TypeToken<ArrayList<BMIModel>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    public List<ReminderModel> GetReminderList(){

        Gson gson = new Gson();
        String json = sh_get.getString(REMINDERLIST_KEY, "");
        Type userListType = new TypeToken<ArrayList<ReminderModel>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    public List<BloodSugarModelOtn> GetBloodSugerListOtn(){

        Gson gson = new Gson();
        String json = sh_get.getString(BLOODSUGERLISTOTN_KEY, "");
        Type userListType = new TypeToken<ArrayList<BloodSugarModelOtn>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    public List<BloodPressureModelOtn> GetBloodPressureListOtn(){

        Gson gson = new Gson();
        String json = sh_get.getString(BLOODPRESSURELISTOTN_KEY, "");
        Type userListType = new TypeToken<ArrayList<BloodPressureModelOtn>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    public List<BloodOxygenModelOtn> GetBloodOxygenListOtn(){

        Gson gson = new Gson();
        String json = sh_get.getString(BLOODOXYGENLISTOTN_KEY, "");
        Type userListType = new TypeToken<ArrayList<BloodOxygenModelOtn>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    public List<HeartRateModelOtn> GetHeartRateListOtn(){

        Gson gson = new Gson();
        String json = sh_get.getString(HEARTRATELISTOTN_KEY, "");
        Type userListType = new TypeToken<ArrayList<HeartRateModelOtn>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    public List<WeightModelOtn> GetWeightListOtn(){

        Gson gson = new Gson();
        String json = sh_get.getString(WEIGHTLISTOTN_KEY, "");
        Type userListType = new TypeToken<ArrayList<WeightModelOtn>>(){}.getType();
        return gson.fromJson(json, userListType);
    }

    /**
     * The single-reminder getters return "" when PUT_ReminderModel has not run.
     */
    public String GetReminderName(){
        return sh_get.getString(REMINDERNAME_KEY,"");
    }

    public String GetReminderTime(){
        return sh_get.getString(REMINDERTIME_KEY,"");
    }

    public String GetReminderDose(){
        return sh_get.getString(REMINDERDOSE_KEY,"");
    }

    public String GetReminderTimeState(){
        return sh_get.getString(REMINDERTIMESTATE_KEY,"");
    }

    public String GetTempPillName(){
        return sh_get.getString(TEMPPILLNAME_KEY,"");
    }

    /**
     * Returns "" before PUT_LoginModel has run or after clearInfo.
     */
    public String GetRefreshToken(){
        return sh_get.getString(REFRESHTOKEN_KEY,"");
    }

    /**
     * loginCheck relies on this returning "" when the token is absent, including right after
     * Logout.
     */
    public String GetAccessToken(){
        return sh_get.getString(ACCESSTOKEN_KEY,"");
    }

    public String GetHubId(){
        return sh_get.getString(HUBID_KEY,"");
    }

    public String GetPhoneNumber(){
        return sh_get.getString(PHONE_KEY,"");
    }

    public String GetTempEmail(){
        return sh_get.getString(TEMPEMAIL_KEY,"");
    }

    /**
     * Defaults to the string "0" when never written.
     */
    public String GetWelcomeDisable(){
        return sh_get.getString(WELCOMEDISABLE_KEY,"0");
    }
    /**
     * The default is the string "false", not a boolean; PUT_ChatBack stores any text it is given.
     */
    public String GetChatBack(){
        return sh_get.getString(CHATBACK_KEY,"false");
    }

    /**
     * Float getters return 0 when the key is absent, for example after clearExperimentInfo, so a
     * stored 0 and a missing value look the same.
     */
    public float GetCbc(){
        return sh_get.getFloat(CBC_KEY,0);
    }
    public float GetWbc(){
        return sh_get.getFloat(WBC_KEY,0);
    }
    public float GetRbc(){
        return sh_get.getFloat(RBC_KEY,0);
    }
    public float GetHgb(){
        return sh_get.getFloat(HGB_KEY,0);
    }
    public float GetHct(){
        return sh_get.getFloat(HCT_KEY,0);
    }
    public float GetMcv(){
        return sh_get.getFloat(MCV_KEY,0);
    }
    public float GetMch(){
        return sh_get.getFloat(MCH_KEY,0);
    }
    public float GetMchc(){
        return sh_get.getFloat(MCHC_KEY,0);
    }
    public float GetPlatelets(){
        return sh_get.getFloat(PLATELETS_KEY,0);
    }
    public float GetRdwcv(){
        return sh_get.getFloat(RDWCV_KEY,0);
    }
    public float GetEsr(){
        return sh_get.getFloat(ESR_KEY,0);
    }

    /**
     * The biochemistry getters follow the same rule and return 0 for any missing key.
     */
    public float GetFbs(){
        return sh_get.getFloat(FBS_KEY,0);
    }
    public float GetCholesterol(){
        return sh_get.getFloat(CHOLESTEROL_KEY,0);
    }
    public float GetTriglycerides(){
        return sh_get.getFloat(TRIGLYCERIDES_KEY,0);
    }
    public float GetBun(){
        return sh_get.getFloat(BUN_KEY,0);
    }
    public float GetCreatinine(){
        return sh_get.getFloat(CREATININE_KEY,0);
    }
    public float GetUricacid(){
        return sh_get.getFloat(URICACID_KEY,0);
    }
    public float GetHdlcholesterol(){
        return sh_get.getFloat(HDLCHOLESTEROL_KEY,0);
    }
    public float GetLdlhdlratio(){
        return sh_get.getFloat(LDLHDLRATIO_KEY,0);
    }
    public float GetVldl(){
        return sh_get.getFloat(VLDL_KEY,0);
    }
    public float GetLdlcholesterol(){
        return sh_get.getFloat(LDLCHOLESTEROL_KEY,0);
    }
    public float GetCholesterolhdlratio(){
        return sh_get.getFloat(CHOLESTEROLHDLRATIO_KEY,0);
    }
    public float GetBilirubin(){
        return sh_get.getFloat(BILIRUBIN_KEY,0);
    }

    /**
     * Returns 0 before PUT_ChatLimitModel has run or after clearInfo.
     */
    public int GetChatLimit(){
        return sh_get.getInt(CHATLIMIT_KEY,0);
    }

    public String GetChatDate(){
        return sh_get.getString(CHATDATE_KEY,"");
    }

    public String GetAge(){
        return sh_get.getString(AGE_KEY,"");
    }

    public String GetHeight(){
        return sh_get.getString(HEIGHT_KEY,"");
    }

    public String GetGender(){
        return sh_get.getString(GENDER_KEY,"");
    }

    public String GetBirth(){
        return sh_get.getString(BIRTH_KEY,"");
    }

    /**
     * Reads the int that PUT_BloodPressure stores through BLOODPRESSURESYSTOLIC_KEY, or 0 when it
     * is absent.
     */
    public int GetBloodPuressureSystolic(){
        return sh_get.getInt(BLOODPRESSURESYSTOLIC_KEY,0);
    }
    public int GetBloodPuressureDiastolic(){
        return sh_get.getInt(BLOODPRESSUREDIASTOLIC_KEY,0);
    }

    public int GetBloodOxygen(){
        return sh_get.getInt(BLOODOXYGEN_KEY,0);
    }

    public int GetBloodSugar(){
        return sh_get.getInt(BLOODSUGAR_KEY,0);
    }

    public int GetHeartRate(){
        return sh_get.getInt(HEARTRATE_KEY,0);
    }

    // weight is stored as a float by PUT_Weight
    public int GetWeight(){
        // The cast truncates toward zero, so a stored 72.8 becomes 72 and 0.9 becomes 0; a missing
        // key also gives 0.
        return (int) sh_get.getFloat(WEIGHT_KEY,0);
    }

    /**
     * Reads the single float under BMIVALUE_KEY, not the JSON list under BMI_KEY.
     */
    public float GetBmi(){
        return sh_get.getFloat(BMIVALUE_KEY,0);
    }

    /**
     * Read with getInt, so anything that writes ALCOHOL_KEY must use putInt, or this call throws
     * ClassCastException; the same holds for GetSmoking.
     */
    public int GetAlcohol(){
        return sh_get.getInt(ALCOHOL_KEY,0);
    }

    public int GetSmoking(){
        return sh_get.getInt(SMOKING_KEY,0);
    }

    /**
     * A status that was never written reads as "0".
     */
    public String GetEditStatus(){
        return sh_get.getString(EDIT_KEY,"0");
    }

    /**
     * Same key, and so the same value, as GetUserId.
     */
    public String GetUserID(){
        return sh_get.getString(USERID_KEY,"");
    }

    public String GetDate(){
        return sh_get.getString(DATE_KEY,"");
    }
    public String GetTime(){
        return sh_get.getString(TIME_KEY,"");
    }
    public String GetPassword(){
        return sh_get.getString(PASSWORD_KEY,"");
    }

    /**
     * Falls back to "0000" when no pin was stored, including after clearInfo has wiped the file.
     */
    public String GetPinCode(){
        return sh_get.getString(PINCODE_KEY,"0000");
    }

    public String GetResetPinCode(){
        return sh_get.getString(RESETPINCODE_KEY,"");
    }

    public String GetUserId(){
        return sh_get.getString(USERID_KEY,"");
    }

    public String GetCenter(){
        return sh_get.getString(CENTER_KEY,"");
    }

    public String GetEmail(){
        return sh_get.getString(EMAIL_KEY,"");
    }

    public String GetFirstname(){
        return sh_get.getString(FIRSTNAME_KEY,"");
    }

    public String GetLastname(){
        return sh_get.getString(LASTNAME_KEY,"");
    }
    public String GetOverall(){
        return sh_get.getString(OVERALLHEALTH_KEY,"");
    }

    public String GetTempPass(){
        return sh_get.getString(PASS_KEY,"");
    }

    //*************************************************** Utility  ******************************************************//

    public boolean loginCheck() {
        // For example, after PUT_LoginModel with a non-empty access token this returns true; after
        // Logout removes the key, GetAccessToken gives "" and this returns false. A token stored
        // as "" also counts as logged out.
        boolean state = true;
        if (GetAccessToken().equals("")){
            state =false;
        }
        return state;
    }

    public void Logout(){
        // Only the access token is removed; the refresh token, profile and health data remain.
        // commit() writes synchronously, so the removal is on disk before this method returns, and
        // sh_get sees it at once because it reads the same shared object.
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(ACCESSTOKEN_KEY).commit();
    }

    public void clearInfo(){
        // Removes every key in the file, including tokens, pin code and saved lists, so afterwards
        // each getter returns its default and loginCheck returns false. apply() updates memory at
        // once and writes to disk in the background.
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().clear().apply();
    }

    /**
     * Removes the eleven hematology and twelve biochemistry keys, 23 in all, each through its own
     * editor and synchronous commit, after which their float getters return 0. Lists, tokens and
     * profile values stay.
     */
    public void clearExperimentInfo(){

        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(CBC_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(WBC_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(RBC_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(HGB_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(HCT_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(MCV_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(MCH_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(MCHC_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(PLATELETS_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(RDWCV_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(ESR_KEY).commit();

        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(FBS_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(CHOLESTEROL_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(TRIGLYCERIDES_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(BUN_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(CREATININE_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(URICACID_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(HDLCHOLESTEROL_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(LDLHDLRATIO_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(VLDL_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(LDLCHOLESTEROL_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(CHOLESTEROLHDLRATIO_KEY).commit();
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(BILIRUBIN_KEY).commit();

    }

    public void clearBloodOxygenOtn(){

        // Removes only this list key; GetBloodOxygenListOtn then returns null until
        // PUT_BloodOxygenListOtn runs again.
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(BLOODOXYGENLISTOTN_KEY).commit();

    }

    public void clearBloodPressureOtn(){

        // Removes only this key; GetBloodPressureListOtn returns null afterwards.
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(BLOODPRESSURELISTOTN_KEY).commit();

    }

    public void clearBloodSugarOtn(){

        // Removes only this key; GetBloodSugerListOtn returns null afterwards.
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(BLOODSUGERLISTOTN_KEY).commit();

    }

    public void clearHeartRateOtn(){

        // Removes only this key; GetHeartRateListOtn returns null afterwards.
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(HEARTRATELISTOTN_KEY).commit();

    }

    public void clearWeightOtn(){

        // Removes only this key; GetWeightListOtn returns null until the list is stored again.
        context.getSharedPreferences(SH_NAME,SH_MODE).edit().remove(WEIGHTLISTOTN_KEY).commit();

    }
}
