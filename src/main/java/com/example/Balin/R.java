package com.example.Balin;

public final class R {
  private R() {}

  public static final class array {
    private array() {}

    public static int CountryCodes = 0x7f030000;
  }

  public static final class color {
    private color() {}

    public static int CardViewBackGreen = 0x7f060000;

    public static int CardViewBackOrange = 0x7f060001;

    public static int CardViewBackRed = 0x7f060002;

    public static int CardViewStroke = 0x7f060003;

    public static int GreenBase = 0x7f060004;

    public static int GreenVivexa = 0x7f060005;

    public static int LineChartLine = 0x7f060006;

    public static int LineChartSecondLine = 0x7f060007;

    public static int NotificationCard = 0x7f060008;

    public static int Orange = 0x7f060009;

    public static int OrangeTemp = 0x7f06000a;

    public static int ProgressBarGreen = 0x7f06000b;

    public static int ProgressBarOrange = 0x7f06000c;

    public static int ProgressBarRed = 0x7f06000d;

    public static int SwitchOffThumb = 0x7f06000e;

    public static int SwitchOffTrack = 0x7f06000f;

    public static int SwitchOnThumb = 0x7f060010;

    public static int SwitchOnTrack = 0x7f060011;

    public static int TextShadow = 0x7f060012;

    public static int WebviewBack = 0x7f060013;

    public static int Yellow = 0x7f060014;

    public static int about_twitter_color = 0x7f06002e;

    public static int badge = 0x7f060037;

    public static int black = 0x7f060038;

    public static int blackllight = 0x7f060039;

    public static int bottomnav = 0x7f06003a;

    public static int gold = 0x7f06007c;

    public static int gray = 0x7f06007d;

    public static int green = 0x7f06007e;

    public static int light = 0x7f060081;

    public static int materialBox = 0x7f060232;

    public static int materialBoxOff = 0x7f060233;

    public static int navicon = 0x7f060338;

    public static int navicondef = 0x7f060339;

    public static int purple_200 = 0x7f060346;

    public static int purple_500 = 0x7f060347;

    public static int purple_700 = 0x7f060348;

    public static int red = 0x7f060349;

    public static int ripplefloatingmenu = 0x7f06034c;

    public static int ripplenav = 0x7f06034d;

    public static int teal_200 = 0x7f060371;

    public static int teal_700 = 0x7f060372;

    public static int textTitle = 0x7f060374;

    public static int textViewClickable = 0x7f060375;

    public static int warning = 0x7f060378;

    public static int white = 0x7f060379;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 0x7f070051;

    public static int activity_vertical_margin = 0x7f070052;
  }

  public static final class drawable {
    private drawable() {}

    public static int backarrow_icon = 0x7f08007a;

    public static int balin = 0x7f08007b;

    public static int bellnotification = 0x7f08007c;

    public static int beurer = 0x7f08007d;

    public static int bloodoxygen_ic = 0x7f08007e;

    public static int bloodpressure = 0x7f08007f;

    public static int bloodpressure_ic = 0x7f080080;

    public static int bloodsugar_ic = 0x7f080081;

    public static int border = 0x7f080082;

    public static int bottom_navigation_selector = 0x7f080083;

    public static int bottomsheetshape = 0x7f080084;

    public static int buttons_background = 0x7f08008d;

    public static int buttons_backgroundoff = 0x7f08008e;

    public static int chat_shape_left = 0x7f080090;

    public static int chat_shape_right = 0x7f080091;

    public static int circle = 0x7f080092;

    public static int circle_orange = 0x7f080093;

    public static int circle_red = 0x7f080094;

    public static int circle_yellow = 0x7f080095;

    public static int close_icon = 0x7f080096;

    public static int confirmation_ic = 0x7f080097;

    public static int contact_icon = 0x7f080098;

    public static int custom_rectangle = 0x7f080099;

    public static int custom_rectangle_white_green = 0x7f08009a;

    public static int dashboard_back = 0x7f08009b;

    public static int ecg = 0x7f0800a1;

    public static int ecglead = 0x7f0800a2;

    public static int email_ic = 0x7f0800a3;

    public static int experiance_ic = 0x7f0800a4;

    public static int femalelogo = 0x7f0800a9;

    public static int first = 0x7f0800aa;

    public static int first1 = 0x7f0800ab;

    public static int floating_button_text = 0x7f0801a3;

    public static int gp_icon = 0x7f0801a4;

    public static int hands = 0x7f0801a5;

    public static int heart_ic = 0x7f0801a6;

    public static int heartrate_ic = 0x7f0801a7;

    public static int ic_alarm = 0x7f0801a8;

    public static int ic_attention = 0x7f0801ab;

    public static int ic_chat = 0x7f0801b5;

    public static int ic_check = 0x7f0801b6;

    public static int ic_counseling = 0x7f0801bb;

    public static int ic_dashboard = 0x7f0801bc;

    public static int ic_date = 0x7f0801bd;

    public static int ic_documents = 0x7f0801be;

    public static int ic_history = 0x7f0801c0;

    public static int ic_launcher_background = 0x7f0801c3;

    public static int ic_launcher_foreground = 0x7f0801c4;

    public static int ic_medicine = 0x7f0801c9;

    public static int ic_notification_bell = 0x7f0801d2;

    public static int ic_plus = 0x7f0801d3;

    public static int ic_profile = 0x7f0801d4;

    public static int ic_reminder = 0x7f0801d5;

    public static int ic_reminder_white = 0x7f0801d6;

    public static int ic_sendmessage = 0x7f0801d8;

    public static int ic_services = 0x7f0801d9;

    public static int ic_support = 0x7f0801da;

    public static int ic_supportlogo = 0x7f0801db;

    public static int ic_supportlogo2 = 0x7f0801dc;

    public static int ic_sync = 0x7f0801dd;

    public static int ic_time = 0x7f0801de;

    public static int ic_undo = 0x7f0801df;

    public static int imagestatus_green = 0x7f0801e0;

    public static int imagestatus_red = 0x7f0801e1;

    public static int imagestatus_yellow = 0x7f0801e2;

    public static int info_icon = 0x7f0801e3;

    public static int left_arrow = 0x7f0801e4;

    public static int linear_border = 0x7f0801e5;

    public static int logo = 0x7f0801e6;

    public static int logodark = 0x7f0801e7;

    public static int logodark2 = 0x7f0801e8;

    public static int logotitle = 0x7f0801e9;

    public static int logovivexatransparent = 0x7f0801ea;

    public static int logowhite = 0x7f0801eb;

    public static int logowhite2 = 0x7f0801ec;

    public static int malelogo = 0x7f0801f8;

    public static int medicines_ic = 0x7f080207;

    public static int messagebackread = 0x7f080208;

    public static int messagebackunread = 0x7f080209;

    public static int notifictions_icon = 0x7f08023c;

    public static int omron = 0x7f08023e;

    public static int password_icon = 0x7f08023f;

    public static int pet = 0x7f080240;

    public static int pet2 = 0x7f080241;

    public static int phone_ic = 0x7f080242;

    public static int question_icon = 0x7f080243;

    public static int remove_icon = 0x7f080244;

    public static int right_arrow = 0x7f080245;

    public static int right_arrow_white = 0x7f080246;

    public static int rightarrowthin_ic = 0x7f080247;

    public static int send_ic = 0x7f080249;

    public static int splashlogo = 0x7f08024a;

    public static int splashlogo2 = 0x7f08024b;

    public static int spo2 = 0x7f08024c;

    public static int sync_icon = 0x7f08024d;

    public static int transparent_background = 0x7f080251;

    public static int transparentwithborder = 0x7f080252;

    public static int username_icon = 0x7f080253;

    public static int vivexadark = 0x7f080254;

    public static int vivexalight = 0x7f080255;

    public static int weight_ic = 0x7f080256;
  }

  public static final class font {
    private font() {}

    public static int iraniansans = 0x7f090000;

    public static int robotobolditalic = 0x7f090001;
  }

  public static final class id {
    private id() {}

    public static int AccountDetailsEdit_Address = 0x7f0a0003;

    public static int AccountDetailsEdit_Age = 0x7f0a0004;

    public static int AccountDetailsEdit_Birth = 0x7f0a0005;

    public static int AccountDetailsEdit_BottomSheet = 0x7f0a0006;

    public static int AccountDetailsEdit_BottomSheetClose = 0x7f0a0007;

    public static int AccountDetailsEdit_Cancel = 0x7f0a0008;

    public static int AccountDetailsEdit_City = 0x7f0a0009;

    public static int AccountDetailsEdit_CountryPicker = 0x7f0a000a;

    public static int AccountDetailsEdit_Email = 0x7f0a000b;

    public static int AccountDetailsEdit_Gender = 0x7f0a000c;

    public static int AccountDetailsEdit_Height = 0x7f0a000d;

    public static int AccountDetailsEdit_Info = 0x7f0a000e;

    public static int AccountDetailsEdit_Number = 0x7f0a000f;

    public static int AccountDetailsEdit_Save = 0x7f0a0010;

    public static int AccountDetailsEdit_ZipCode = 0x7f0a0011;

    public static int AccountDetails_Age = 0x7f0a0012;

    public static int AccountDetails_Birth = 0x7f0a0013;

    public static int AccountDetails_Center = 0x7f0a0014;

    public static int AccountDetails_DeleteAccount = 0x7f0a0015;

    public static int AccountDetails_Edit = 0x7f0a0016;

    public static int AccountDetails_Email = 0x7f0a0017;

    public static int AccountDetails_Gender = 0x7f0a0018;

    public static int AccountDetails_Height = 0x7f0a0019;

    public static int AccountSummary_Membership = 0x7f0a001a;

    public static int AccountSummary_Payment = 0x7f0a001b;

    public static int AddGP_Cancel = 0x7f0a001c;

    public static int Agreement_Read = 0x7f0a001d;

    public static int Alcohol = 0x7f0a001e;

    public static int AlcoholBtn1 = 0x7f0a001f;

    public static int AlcoholBtn2 = 0x7f0a0020;

    public static int AlcoholBtn3 = 0x7f0a0021;

    public static int AlcoholBtn4 = 0x7f0a0022;

    public static int AutoInfoDevice2_Vivexa = 0x7f0a0023;

    public static int AutoInfoDevice3_twelveLead = 0x7f0a0024;

    public static int AutoInfoDevice3_twoLead = 0x7f0a0025;

    public static int AutoInfoDevice_Beurer = 0x7f0a0026;

    public static int AutoInfoDevice_Omron = 0x7f0a0027;

    public static int AutoInfoDevice_Vivexa = 0x7f0a0028;

    public static int AutoInfo_BloodPressure = 0x7f0a0029;

    public static int AutoInfo_ECG = 0x7f0a002a;

    public static int AutoInfo_SPO = 0x7f0a002b;

    public static int Backdialog_Close = 0x7f0a002f;

    public static int Backdialog_Confirm = 0x7f0a0030;

    public static int BloodOxygen = 0x7f0a0031;

    public static int BloodOxygenChart_Chart = 0x7f0a0032;

    public static int BloodOxygenConfirm = 0x7f0a0033;

    public static int BloodOxygenDate = 0x7f0a0034;

    public static int BloodOxygenInfo = 0x7f0a0035;

    public static int BloodPressure = 0x7f0a0036;

    public static int BloodPressureChart_Chart = 0x7f0a0037;

    public static int BloodPressureConfirm = 0x7f0a0038;

    public static int BloodPressureDate = 0x7f0a0039;

    public static int BloodPressureInfoDiastolic = 0x7f0a003a;

    public static int BloodPressureInfoSystolic = 0x7f0a003b;

    public static int BloodPressureTime = 0x7f0a003c;

    public static int BloodSugar = 0x7f0a003d;

    public static int BloodSugarConfirm = 0x7f0a003e;

    public static int BloodSugarDate = 0x7f0a003f;

    public static int BloodSugarInfo = 0x7f0a0040;

    public static int BloodSugerChart_Chart = 0x7f0a0041;

    public static int BmiChart_Chart = 0x7f0a0042;

    public static int BmiConfirm = 0x7f0a0043;

    public static int BmiDate = 0x7f0a0044;

    public static int BmiInfo = 0x7f0a0045;

    public static int ChangePassword_Confirm = 0x7f0a004b;

    public static int ChangePassword_ConfirmPassword = 0x7f0a004c;

    public static int ChangePassword_NewPassword = 0x7f0a004d;

    public static int ChangePassword_OldPassword = 0x7f0a004e;

    public static int Chart_BOFap = 0x7f0a004f;

    public static int Chart_BPFap = 0x7f0a0050;

    public static int Chart_BSFap = 0x7f0a0051;

    public static int Chart_BmFap = 0x7f0a0052;

    public static int Chart_HRFap = 0x7f0a0053;

    public static int Chart_WFap = 0x7f0a0054;

    public static int ChatAiHistory_Recycler = 0x7f0a0055;

    public static int ChatAi_Answer1 = 0x7f0a0056;

    public static int ChatAi_Answer2 = 0x7f0a0057;

    public static int ChatAi_Answer3 = 0x7f0a0058;

    public static int ChatAi_Answer4 = 0x7f0a0059;

    public static int ChatAi_Answer5 = 0x7f0a005a;

    public static int ChatAi_Answer6 = 0x7f0a005b;

    public static int ChatAi_Answer7 = 0x7f0a005c;

    public static int ChatAi_Answer8 = 0x7f0a005d;

    public static int ChatAi_Answer9 = 0x7f0a005e;

    public static int ChatAi_Box1 = 0x7f0a005f;

    public static int ChatAi_Box10 = 0x7f0a0060;

    public static int ChatAi_Box11 = 0x7f0a0061;

    public static int ChatAi_Box12 = 0x7f0a0062;

    public static int ChatAi_Box13 = 0x7f0a0063;

    public static int ChatAi_Box14 = 0x7f0a0064;

    public static int ChatAi_Box15 = 0x7f0a0065;

    public static int ChatAi_Box16 = 0x7f0a0066;

    public static int ChatAi_Box17 = 0x7f0a0067;

    public static int ChatAi_Box18 = 0x7f0a0068;

    public static int ChatAi_Box2 = 0x7f0a0069;

    public static int ChatAi_Box3 = 0x7f0a006a;

    public static int ChatAi_Box4 = 0x7f0a006b;

    public static int ChatAi_Box5 = 0x7f0a006c;

    public static int ChatAi_Box6 = 0x7f0a006d;

    public static int ChatAi_Box7 = 0x7f0a006e;

    public static int ChatAi_Box8 = 0x7f0a006f;

    public static int ChatAi_Box9 = 0x7f0a0070;

    public static int ChatAi_ChatCount = 0x7f0a0071;

    public static int ChatAi_ChatCounter = 0x7f0a0072;

    public static int ChatAi_History = 0x7f0a0073;

    public static int ChatAi_MemberName = 0x7f0a0074;

    public static int ChatAi_Message = 0x7f0a0075;

    public static int ChatAi_Question1 = 0x7f0a0076;

    public static int ChatAi_Question2 = 0x7f0a0077;

    public static int ChatAi_Question3 = 0x7f0a0078;

    public static int ChatAi_Question4 = 0x7f0a0079;

    public static int ChatAi_Question5 = 0x7f0a007a;

    public static int ChatAi_Question6 = 0x7f0a007b;

    public static int ChatAi_Question7 = 0x7f0a007c;

    public static int ChatAi_Question8 = 0x7f0a007d;

    public static int ChatAi_Question9 = 0x7f0a007e;

    public static int ChatAi_Reset = 0x7f0a007f;

    public static int ChatAi_ResetHour = 0x7f0a0080;

    public static int ChatAi_ResetMin = 0x7f0a0081;

    public static int ChatAi_ResetSec = 0x7f0a0082;

    public static int ChatAi_Send = 0x7f0a0083;

    public static int ChatAi_Waiting = 0x7f0a0084;

    public static int ChatDialog_Answer = 0x7f0a0085;

    public static int ChatDialog_Close = 0x7f0a0086;

    public static int ChatDialog_Main = 0x7f0a0087;

    public static int ChatDialog_Question = 0x7f0a0088;

    public static int ChatRecycler_Answer = 0x7f0a0089;

    public static int ChatRecycler_IdQ = 0x7f0a008a;

    public static int Confirmation_Code = 0x7f0a008b;

    public static int Confirmation_Confirm = 0x7f0a008c;

    public static int Confirmation_ResendCode = 0x7f0a008d;

    public static int Dashboard_HealthStatus = 0x7f0a0090;

    public static int Dashboard_HealthStatusPercent = 0x7f0a0091;

    public static int Dashboard_ModeFrame = 0x7f0a0092;

    public static int Dashboard_RecyclerItem_AverageStatus = 0x7f0a0093;

    public static int Dashboard_RecyclerItem_Device = 0x7f0a0094;

    public static int Dashboard_RecyclerItem_ProgressBar = 0x7f0a0095;

    public static int Dashboard_RecyclerItem_StandingStatus = 0x7f0a0096;

    public static int Dashboard_RecyclerItem_StandingStatusPercent = 0x7f0a0097;

    public static int DeviceFrag_RecyclerView = 0x7f0a0098;

    public static int DiabetCategory_Bloodtest = 0x7f0a0099;

    public static int DiabetCategory_Dieseas = 0x7f0a009a;

    public static int DiabetCategory_Drug = 0x7f0a009b;

    public static int DiabetCategory_FamilyDieseas = 0x7f0a009c;

    public static int DiabetCategory_Neroputy = 0x7f0a009d;

    public static int DiabetCategory_Personal = 0x7f0a009e;

    public static int Diabet_confirm = 0x7f0a009f;

    public static int DieseasDiabet_confirm = 0x7f0a00a0;

    public static int Experiment_BUN = 0x7f0a00a2;

    public static int Experiment_Bilirubin = 0x7f0a00a3;

    public static int Experiment_CBC = 0x7f0a00a4;

    public static int Experiment_Card1 = 0x7f0a00a5;

    public static int Experiment_Card10 = 0x7f0a00a6;

    public static int Experiment_Card11 = 0x7f0a00a7;

    public static int Experiment_Card12 = 0x7f0a00a8;

    public static int Experiment_Card13 = 0x7f0a00a9;

    public static int Experiment_Card14 = 0x7f0a00aa;

    public static int Experiment_Card15 = 0x7f0a00ab;

    public static int Experiment_Card16 = 0x7f0a00ac;

    public static int Experiment_Card17 = 0x7f0a00ad;

    public static int Experiment_Card18 = 0x7f0a00ae;

    public static int Experiment_Card19 = 0x7f0a00af;

    public static int Experiment_Card2 = 0x7f0a00b0;

    public static int Experiment_Card20 = 0x7f0a00b1;

    public static int Experiment_Card21 = 0x7f0a00b2;

    public static int Experiment_Card22 = 0x7f0a00b3;

    public static int Experiment_Card23 = 0x7f0a00b4;

    public static int Experiment_Card3 = 0x7f0a00b5;

    public static int Experiment_Card4 = 0x7f0a00b6;

    public static int Experiment_Card5 = 0x7f0a00b7;

    public static int Experiment_Card6 = 0x7f0a00b8;

    public static int Experiment_Card7 = 0x7f0a00b9;

    public static int Experiment_Card8 = 0x7f0a00ba;

    public static int Experiment_Card9 = 0x7f0a00bb;

    public static int Experiment_Cholesterol = 0x7f0a00bc;

    public static int Experiment_CholesterolHDLRatio = 0x7f0a00bd;

    public static int Experiment_Confirm = 0x7f0a00be;

    public static int Experiment_Creatinine = 0x7f0a00bf;

    public static int Experiment_ESR = 0x7f0a00c0;

    public static int Experiment_FBS = 0x7f0a00c1;

    public static int Experiment_HCT = 0x7f0a00c2;

    public static int Experiment_HDLCholesterol = 0x7f0a00c3;

    public static int Experiment_HGB = 0x7f0a00c4;

    public static int Experiment_LDLCholesterol = 0x7f0a00c5;

    public static int Experiment_LDLHDLRatio = 0x7f0a00c6;

    public static int Experiment_MCH = 0x7f0a00c7;

    public static int Experiment_MCHC = 0x7f0a00c8;

    public static int Experiment_MCV = 0x7f0a00c9;

    public static int Experiment_Platelets = 0x7f0a00ca;

    public static int Experiment_RBC = 0x7f0a00cb;

    public static int Experiment_RDWCV = 0x7f0a00cc;

    public static int Experiment_Triglycerides = 0x7f0a00cd;

    public static int Experiment_UricAcid = 0x7f0a00ce;

    public static int Experiment_VLDL = 0x7f0a00cf;

    public static int Experiment_WBC = 0x7f0a00d0;

    public static int GP_AddGp = 0x7f0a00d7;

    public static int HeartPredictionResult_CHD = 0x7f0a00dc;

    public static int HeartPredictionResult_CHDTEMPRES = 0x7f0a00dd;

    public static int HeartPredictionResult_Chart = 0x7f0a00de;

    public static int HeartPredictionResult_Description = 0x7f0a00df;

    public static int HeartRate = 0x7f0a00e0;

    public static int HeartRateChart_Chart = 0x7f0a00e1;

    public static int HeartRateConfirm = 0x7f0a00e2;

    public static int HeartRateDate = 0x7f0a00e3;

    public static int HeartRateInfo = 0x7f0a00e4;

    public static int Home_About = 0x7f0a00e5;

    public static int Home_Bell = 0x7f0a00e6;

    public static int Home_BellCounter = 0x7f0a00e7;

    public static int Home_BottomSheet = 0x7f0a00e8;

    public static int Home_BottomSheetClose = 0x7f0a00e9;

    public static int Home_BottomSheetCloseEdit = 0x7f0a00ea;

    public static int Home_BottomSheetCloseWelcome = 0x7f0a00eb;

    public static int Home_BottomSheetError = 0x7f0a00ec;

    public static int Home_BottomSheetWelcome = 0x7f0a00ed;

    public static int Home_Dashboard = 0x7f0a00ee;

    public static int Home_Export = 0x7f0a00ef;

    public static int Home_GenderLogo = 0x7f0a00f0;

    public static int Home_OnlineCounseling = 0x7f0a00f1;

    public static int Home_OnlineSupport = 0x7f0a00f2;

    public static int Home_ProgressBar = 0x7f0a00f3;

    public static int Home_Reminder = 0x7f0a00f4;

    public static int Legal_Privacy = 0x7f0a0100;

    public static int Legal_Terms = 0x7f0a0101;

    public static int LoginRegisterTextView = 0x7f0a0102;

    public static int LoginResetPasswordTextView = 0x7f0a0103;

    public static int MedicineList_PillsName = 0x7f0a0107;

    public static int Medicine_AddButton = 0x7f0a0108;

    public static int Medicine_AddButtonMedicine = 0x7f0a0109;

    public static int Medicine_RecyclerView = 0x7f0a010a;

    public static int Medicine_SearchBar = 0x7f0a010b;

    public static int MessageRead_Details = 0x7f0a010c;

    public static int MessageRead_Read = 0x7f0a010d;

    public static int MessageRecycler_Text = 0x7f0a010e;

    public static int MessageRecycler_View = 0x7f0a010f;

    public static int NewsDialog_Confirm = 0x7f0a0116;

    public static int NoConnection_Retry = 0x7f0a0117;

    public static int NotificationsImage = 0x7f0a0118;

    public static int NotificationsList_Items = 0x7f0a0119;

    public static int NotificationsList_PillsDose = 0x7f0a011a;

    public static int NotificationsList_PillsHour = 0x7f0a011b;

    public static int NotificationsList_PillsName = 0x7f0a011c;

    public static int NotificationsList_Switch = 0x7f0a011d;

    public static int NotificationsTitle = 0x7f0a011e;

    public static int Notifications_AddButton = 0x7f0a011f;

    public static int Notifications_AddButtonReminder = 0x7f0a0120;

    public static int Notifications_Back = 0x7f0a0121;

    public static int Notifications_RecyclerView = 0x7f0a0122;

    public static int Notifications_Sync = 0x7f0a0123;

    public static int Notifications_TopBar = 0x7f0a0124;

    public static int OldConfirm = 0x7f0a0125;

    public static int OldDate = 0x7f0a0126;

    public static int OldInfo = 0x7f0a0127;

    public static int PDF_AGE = 0x7f0a0129;

    public static int PDF_ALCOHOL = 0x7f0a012a;

    public static int PDF_AVGBLOODOXYGEN = 0x7f0a012b;

    public static int PDF_AVGBLOODPRESSURE = 0x7f0a012c;

    public static int PDF_AVGBLOODSUGAR = 0x7f0a012d;

    public static int PDF_AVGHEARTRATE = 0x7f0a012e;

    public static int PDF_BLOODOXYGENCHART = 0x7f0a012f;

    public static int PDF_BLOODPRESSURECHART = 0x7f0a0130;

    public static int PDF_BLOODSUGARChART = 0x7f0a0131;

    public static int PDF_BMI = 0x7f0a0132;

    public static int PDF_BOCHART = 0x7f0a0133;

    public static int PDF_BPCHART = 0x7f0a0134;

    public static int PDF_BSCHART = 0x7f0a0135;

    public static int PDF_FULLNAME = 0x7f0a0136;

    public static int PDF_HEARTRATECHART = 0x7f0a0137;

    public static int PDF_HEIGHT = 0x7f0a0138;

    public static int PDF_HIGHESTBLOODPRESSURE = 0x7f0a0139;

    public static int PDF_HIGHESTBLOODSUGAR = 0x7f0a013a;

    public static int PDF_HIGHESTHEARTRATE = 0x7f0a013b;

    public static int PDF_HRCHART = 0x7f0a013c;

    public static int PDF_LOWESTBLOODPRESSURE = 0x7f0a013d;

    public static int PDF_LOWESTBLOODSUGAR = 0x7f0a013e;

    public static int PDF_LOWESTHEARTRATE = 0x7f0a013f;

    public static int PDF_SEX = 0x7f0a0140;

    public static int PDF_SMOKE = 0x7f0a0141;

    public static int PDF_WEIGHT = 0x7f0a0142;

    public static int PasswordConfirm = 0x7f0a0148;

    public static int PasswordPass = 0x7f0a0149;

    public static int PasswordResetPassword = 0x7f0a014a;

    public static int PersonalDiabet_DegreeSpinner = 0x7f0a014b;

    public static int PersonalDiabet_GenderSpinner = 0x7f0a014c;

    public static int PersonalDiabet_JobSpinner = 0x7f0a014d;

    public static int PersonalDiabet_MarriageSpinner = 0x7f0a014e;

    public static int PersonalDiabet_confirm = 0x7f0a014f;

    public static int PinCode_Clear = 0x7f0a0150;

    public static int PinCode_Eight = 0x7f0a0151;

    public static int PinCode_Five = 0x7f0a0152;

    public static int PinCode_Four = 0x7f0a0153;

    public static int PinCode_Nine = 0x7f0a0154;

    public static int PinCode_One = 0x7f0a0155;

    public static int PinCode_Radio1 = 0x7f0a0156;

    public static int PinCode_Radio2 = 0x7f0a0157;

    public static int PinCode_Radio3 = 0x7f0a0158;

    public static int PinCode_Radio4 = 0x7f0a0159;

    public static int PinCode_ResetPin = 0x7f0a015a;

    public static int PinCode_Save = 0x7f0a015b;

    public static int PinCode_Seven = 0x7f0a015c;

    public static int PinCode_Six = 0x7f0a015d;

    public static int PinCode_Three = 0x7f0a015e;

    public static int PinCode_Two = 0x7f0a015f;

    public static int PinCode_Zero = 0x7f0a0160;

    public static int PreRegister_Confirm = 0x7f0a0161;

    public static int PreRegister_Email = 0x7f0a0162;

    public static int PreRegister_Phone = 0x7f0a0163;

    public static int Prediction_Age = 0x7f0a0164;

    public static int Prediction_BMI = 0x7f0a0165;

    public static int Prediction_BPMedsNo = 0x7f0a0166;

    public static int Prediction_BPMedsYes = 0x7f0a0167;

    public static int Prediction_CHD = 0x7f0a0168;

    public static int Prediction_Card1 = 0x7f0a0169;

    public static int Prediction_Card10 = 0x7f0a016a;

    public static int Prediction_Card11 = 0x7f0a016b;

    public static int Prediction_Card12 = 0x7f0a016c;

    public static int Prediction_Card13 = 0x7f0a016d;

    public static int Prediction_Card14 = 0x7f0a016e;

    public static int Prediction_Card15 = 0x7f0a016f;

    public static int Prediction_Card16 = 0x7f0a0170;

    public static int Prediction_Card2 = 0x7f0a0171;

    public static int Prediction_Card3 = 0x7f0a0172;

    public static int Prediction_Card4 = 0x7f0a0173;

    public static int Prediction_Card5 = 0x7f0a0174;

    public static int Prediction_Card6 = 0x7f0a0175;

    public static int Prediction_Card7 = 0x7f0a0176;

    public static int Prediction_Card8 = 0x7f0a0177;

    public static int Prediction_Card9 = 0x7f0a0178;

    public static int Prediction_Chol = 0x7f0a0179;

    public static int Prediction_Cigarette = 0x7f0a017a;

    public static int Prediction_Confirm = 0x7f0a017b;

    public static int Prediction_DiabetNo = 0x7f0a017c;

    public static int Prediction_DiabetYes = 0x7f0a017d;

    public static int Prediction_Dias = 0x7f0a017e;

    public static int Prediction_Glucose = 0x7f0a017f;

    public static int Prediction_HeartRate = 0x7f0a0180;

    public static int Prediction_Height = 0x7f0a0181;

    public static int Prediction_HeightCard = 0x7f0a0182;

    public static int Prediction_HypNo = 0x7f0a0183;

    public static int Prediction_HypYes = 0x7f0a0184;

    public static int Prediction_SexFemale = 0x7f0a0185;

    public static int Prediction_SexMale = 0x7f0a0186;

    public static int Prediction_SmokerNo = 0x7f0a0187;

    public static int Prediction_SmokerYes = 0x7f0a0188;

    public static int Prediction_Spinner = 0x7f0a0189;

    public static int Prediction_StrokeNo = 0x7f0a018a;

    public static int Prediction_StrokeYes = 0x7f0a018b;

    public static int Prediction_Sys = 0x7f0a018c;

    public static int Prediction_Weight = 0x7f0a018d;

    public static int Prediction_WeightCard = 0x7f0a018e;

    public static int Privacy_Switch1 = 0x7f0a018f;

    public static int Privacy_Switch2 = 0x7f0a0190;

    public static int Privacy_Switch3 = 0x7f0a0191;

    public static int Privacy_Switch4 = 0x7f0a0192;

    public static int Privacy_SwitchText1 = 0x7f0a0193;

    public static int Privacy_SwitchText2 = 0x7f0a0194;

    public static int Privacy_SwitchText3 = 0x7f0a0195;

    public static int Privacy_SwitchText4 = 0x7f0a0196;

    public static int ProfileEditDetail_Name = 0x7f0a0197;

    public static int ProfileEdit_GenderLogo = 0x7f0a0198;

    public static int ProfileEdit_Name = 0x7f0a0199;

    public static int Profile_About = 0x7f0a019a;

    public static int Profile_AccountDetails = 0x7f0a019b;

    public static int Profile_AccountSummary = 0x7f0a019c;

    public static int Profile_ChangePass = 0x7f0a019d;

    public static int Profile_GP = 0x7f0a019e;

    public static int Profile_GenderLogo = 0x7f0a019f;

    public static int Profile_Help = 0x7f0a01a0;

    public static int Profile_Legal = 0x7f0a01a1;

    public static int Profile_Logout = 0x7f0a01a2;

    public static int Profile_Name = 0x7f0a01a3;

    public static int Profile_Notifications = 0x7f0a01a4;

    public static int Profile_PinCode = 0x7f0a01a5;

    public static int Reminder_Confirm = 0x7f0a01a8;

    public static int Reminder_Date = 0x7f0a01a9;

    public static int Reminder_Dose = 0x7f0a01aa;

    public static int Reminder_HourSwitch = 0x7f0a01ab;

    public static int Reminder_HourSwitchText = 0x7f0a01ac;

    public static int Reminder_PillTime = 0x7f0a01ad;

    public static int Reminder_RecyclerItem_Name = 0x7f0a01ae;

    public static int Reminder_RecyclerView = 0x7f0a01af;

    public static int ResetPassConfirmation_ResendCode = 0x7f0a01b0;

    public static int ResetPasswordConfirm_Confirm = 0x7f0a01b1;

    public static int ResetPasswordConfirm_ConfirmPassword = 0x7f0a01b2;

    public static int ResetPasswordConfirm_ConfirmationCode = 0x7f0a01b3;

    public static int ResetPasswordConfirm_Password = 0x7f0a01b4;

    public static int ResetPassword_Confirm = 0x7f0a01b5;

    public static int ResetPassword_Email = 0x7f0a01b6;

    public static int ResetPassword_Phone = 0x7f0a01b7;

    public static int ResetPinCodeShow = 0x7f0a01b8;

    public static int ResetPinCode_BottomSheetClose = 0x7f0a01b9;

    public static int ResetPinCode_Confirm = 0x7f0a01ba;

    public static int ResetPinCode_RecoveryCode = 0x7f0a01bb;

    public static int SecuritySettings_Switch1 = 0x7f0a01cb;

    public static int SecuritySettings_SwitchText1 = 0x7f0a01cc;

    public static int Smoking = 0x7f0a01cd;

    public static int SmokingBtn1 = 0x7f0a01ce;

    public static int SmokingBtn3 = 0x7f0a01cf;

    public static int SmokingBtn4 = 0x7f0a01d0;

    public static int SmokingEndSeeInsights = 0x7f0a01d1;

    public static int Vijegi = 0x7f0a01e0;

    public static int Weight = 0x7f0a01e1;

    public static int WeightChart_Chart = 0x7f0a01e2;

    public static int WeightConfirm = 0x7f0a01e3;

    public static int WeightDate = 0x7f0a01e4;

    public static int WeightInfo = 0x7f0a01e5;

    public static int activity_main_linechart1 = 0x7f0a021f;

    public static int activity_main_linechart10 = 0x7f0a0220;

    public static int activity_main_linechart11 = 0x7f0a0221;

    public static int activity_main_linechart12 = 0x7f0a0222;

    public static int activity_main_linechart13 = 0x7f0a0223;

    public static int activity_main_linechart14 = 0x7f0a0224;

    public static int activity_main_linechart15 = 0x7f0a0225;

    public static int activity_main_linechart2 = 0x7f0a0226;

    public static int activity_main_linechart3 = 0x7f0a0227;

    public static int activity_main_linechart4 = 0x7f0a0228;

    public static int activity_main_linechart5 = 0x7f0a0229;

    public static int activity_main_linechart6 = 0x7f0a022a;

    public static int activity_main_linechart7 = 0x7f0a022b;

    public static int activity_main_linechart8 = 0x7f0a022c;

    public static int activity_main_linechart9 = 0x7f0a022d;

    public static int appBarLayout = 0x7f0a023b;

    public static int bottomnav_documents = 0x7f0a024b;

    public static int bottomnav_home = 0x7f0a024c;

    public static int bottomnav_notifications = 0x7f0a024d;

    public static int bottomnav_profile = 0x7f0a024e;

    public static int bottomnav_services = 0x7f0a024f;

    public static int cardLoad = 0x7f0a025a;

    public static int cardSave = 0x7f0a025b;

    public static int ch1Check = 0x7f0a0264;

    public static int ch1Gain = 0x7f0a0265;

    public static int ch1Mode = 0x7f0a0266;

    public static int chart = 0x7f0a026a;

    public static int chkBT = 0x7f0a026d;

    public static int chkUSB = 0x7f0a026e;

    public static int coordinatorLayout = 0x7f0a0280;

    public static int dashboardMain = 0x7f0a0289;

    public static int document_Auto = 0x7f0a02a4;

    public static int document_Manual = 0x7f0a02a5;

    public static int dpnGain = 0x7f0a02a8;

    public static int experiment_close = 0x7f0a02c4;

    public static int holder = 0x7f0a02e4;

    public static int lblDate = 0x7f0a0305;

    public static int lblTozihat = 0x7f0a0306;

    public static int linearLayout = 0x7f0a030e;

    public static int linearLayout2 = 0x7f0a030f;

    public static int linearLayout3 = 0x7f0a0310;

    public static int linearLayout4 = 0x7f0a0311;

    public static int linearLayout5 = 0x7f0a0312;

    public static int loginConfirm = 0x7f0a0317;

    public static int loginEmail = 0x7f0a0318;

    public static int loginOfflineMode = 0x7f0a0319;

    public static int loginPassword = 0x7f0a031a;

    public static int main = 0x7f0a031c;

    public static int mainBottomNav = 0x7f0a031d;

    public static int mainBottomNavBack = 0x7f0a031e;

    public static int mainFrame = 0x7f0a031f;

    public static int materialCardView = 0x7f0a0324;

    public static int materialCardView2 = 0x7f0a0325;

    public static int messageBack = 0x7f0a033d;

    public static int nest = 0x7f0a0373;

    public static int radioGroup1 = 0x7f0a03a7;

    public static int rdAllOn = 0x7f0a03a9;

    public static int rdFilterOff = 0x7f0a03aa;

    public static int rdMard = 0x7f0a03ab;

    public static int rdMovingOn = 0x7f0a03ac;

    public static int rdNormalMode = 0x7f0a03ad;

    public static int rdTestMode = 0x7f0a03ae;

    public static int rdZan = 0x7f0a03af;

    public static int recyitemcategory = 0x7f0a03b2;

    public static int registerBirthDateDay = 0x7f0a03b3;

    public static int registerBirthDateMonth = 0x7f0a03b4;

    public static int registerBirthDateYear = 0x7f0a03b5;

    public static int registerConfirm = 0x7f0a03b6;

    public static int registerConfirmPassword = 0x7f0a03b7;

    public static int registerEmail = 0x7f0a03b8;

    public static int registerFirstname = 0x7f0a03b9;

    public static int registerGenderFemale = 0x7f0a03ba;

    public static int registerGenderMale = 0x7f0a03bb;

    public static int registerLastname = 0x7f0a03bc;

    public static int registerPassword = 0x7f0a03bd;

    public static int registerPhoneNumber = 0x7f0a03be;

    public static int registerSpinner = 0x7f0a03bf;

    public static int registerTerms = 0x7f0a03c0;

    public static int registerTermsCheckBox = 0x7f0a03c1;

    public static int row_spn_tv = 0x7f0a03d0;

    public static int scroll = 0x7f0a03d6;

    public static int scrollView2 = 0x7f0a03da;

    public static int services_BloodPressure = 0x7f0a03ea;

    public static int services_Counseling = 0x7f0a03eb;

    public static int services_Diabet = 0x7f0a03ec;

    public static int services_Experiment = 0x7f0a03ed;

    public static int services_Medicines = 0x7f0a03ee;

    public static int services_Prediction = 0x7f0a03ef;

    public static int splashImage = 0x7f0a0401;

    public static int textAge = 0x7f0a0428;

    public static int textConfig = 0x7f0a0429;

    public static int textDate = 0x7f0a042a;

    public static int textDesc = 0x7f0a042b;

    public static int textGender = 0x7f0a042d;

    public static int textHistory = 0x7f0a042e;

    public static int textMenu = 0x7f0a042f;

    public static int textName = 0x7f0a0430;

    public static int textNamePulse = 0x7f0a0431;

    public static int textO2 = 0x7f0a0432;

    public static int textPDF = 0x7f0a0433;

    public static int textPulse = 0x7f0a0434;

    public static int textRate = 0x7f0a0435;

    public static int textRec10 = 0x7f0a0436;

    public static int textRec15 = 0x7f0a0437;

    public static int textRec5 = 0x7f0a0438;

    public static int textRemove = 0x7f0a0439;

    public static int textRepeat = 0x7f0a043a;

    public static int textSave = 0x7f0a043b;

    public static int textSend = 0x7f0a043c;

    public static int textShow = 0x7f0a043d;

    public static int textStart = 0x7f0a0440;

    public static int textStartAdvanced = 0x7f0a0441;

    public static int textTitleShow = 0x7f0a0442;

    public static int textView = 0x7f0a0444;

    public static int textView2 = 0x7f0a0445;

    public static int toast_root = 0x7f0a045f;

    public static int toast_text = 0x7f0a0460;

    public static int txtDelay = 0x7f0a046e;

    public static int txtName = 0x7f0a046f;

    public static int txtPrefix = 0x7f0a0470;

    public static int txtScale = 0x7f0a0471;
  }

  public static final class layout {
    private layout() {}

    public static int activity_about = 0x7f0d001c;

    public static int activity_account_details = 0x7f0d001d;

    public static int activity_account_details_edit = 0x7f0d001e;

    public static int activity_account_summary = 0x7f0d001f;

    public static int activity_add_gp = 0x7f0d0020;

    public static int activity_agreement = 0x7f0d0021;

    public static int activity_alcohol = 0x7f0d0022;

    public static int activity_automatic_health_info = 0x7f0d0023;

    public static int activity_automatic_health_info_device = 0x7f0d0024;

    public static int activity_automatic_health_info_device2 = 0x7f0d0025;

    public static int activity_automatic_health_info_device3 = 0x7f0d0026;

    public static int activity_blood_oxygen = 0x7f0d0027;

    public static int activity_blood_oxygen_chart = 0x7f0d0028;

    public static int activity_blood_pressure = 0x7f0d0029;

    public static int activity_blood_pressure_chart = 0x7f0d002a;

    public static int activity_blood_sugar = 0x7f0d002b;

    public static int activity_blood_suger_chart = 0x7f0d002c;

    public static int activity_bmi = 0x7f0d002d;

    public static int activity_bmi_chart = 0x7f0d002e;

    public static int activity_change_pass = 0x7f0d002f;

    public static int activity_chat = 0x7f0d0030;

    public static int activity_chat_ai = 0x7f0d0031;

    public static int activity_chat_ai_history = 0x7f0d0032;

    public static int activity_confirmation_code = 0x7f0d0033;

    public static int activity_diabet = 0x7f0d0034;

    public static int activity_diabet_category = 0x7f0d0035;

    public static int activity_dieseas_diabet = 0x7f0d0036;

    public static int activity_experiment = 0x7f0d0037;

    public static int activity_export_pdfactivity = 0x7f0d0038;

    public static int activity_gpactivity = 0x7f0d0039;

    public static int activity_health_prediction = 0x7f0d003a;

    public static int activity_heart_prediction_result = 0x7f0d003b;

    public static int activity_heart_rate = 0x7f0d003c;

    public static int activity_heart_rate_chart = 0x7f0d003d;

    public static int activity_help = 0x7f0d003e;

    public static int activity_home = 0x7f0d003f;

    public static int activity_legal = 0x7f0d0040;

    public static int activity_login = 0x7f0d0041;

    public static int activity_main = 0x7f0d0042;

    public static int activity_manual_health_info = 0x7f0d0043;

    public static int activity_medicine = 0x7f0d0044;

    public static int activity_membership = 0x7f0d0045;

    public static int activity_message_show = 0x7f0d0046;

    public static int activity_messages = 0x7f0d0047;

    public static int activity_no_connection = 0x7f0d0048;

    public static int activity_notifications = 0x7f0d0049;

    public static int activity_old = 0x7f0d004a;

    public static int activity_password = 0x7f0d004b;

    public static int activity_payment_plan = 0x7f0d004c;

    public static int activity_personal_diabet = 0x7f0d004d;

    public static int activity_pin_code = 0x7f0d004e;

    public static int activity_pre_register = 0x7f0d004f;

    public static int activity_privacy = 0x7f0d0050;

    public static int activity_privacy_preferences = 0x7f0d0051;

    public static int activity_register = 0x7f0d0052;

    public static int activity_reminder = 0x7f0d0053;

    public static int activity_reset_password = 0x7f0d0054;

    public static int activity_reset_password_confirm = 0x7f0d0055;

    public static int activity_reset_pin_code = 0x7f0d0056;

    public static int activity_security_settings = 0x7f0d0057;

    public static int activity_smoking = 0x7f0d0058;

    public static int activity_smoking_end = 0x7f0d0059;

    public static int activity_support = 0x7f0d005a;

    public static int activity_terms = 0x7f0d005b;

    public static int activity_weight = 0x7f0d005c;

    public static int activity_weight_chart = 0x7f0d005d;

    public static int back_dialog = 0x7f0d005e;

    public static int bottomsheet = 0x7f0d005f;

    public static int bottomsheetediterror = 0x7f0d0060;

    public static int bottomsheethome = 0x7f0d0061;

    public static int bottomsheethomewelcome = 0x7f0d0062;

    public static int bottomsheetresetpin = 0x7f0d0063;

    public static int chat_dialog = 0x7f0d0064;

    public static int chat_recycler_item = 0x7f0d0065;

    public static int chat_recyclerview_item_answer = 0x7f0d0066;

    public static int chat_recyclerview_item_question = 0x7f0d0067;

    public static int dashboard_recyclerview_item = 0x7f0d0069;

    public static int ecgactivity_load = 0x7f0d0079;

    public static int ecgactivity_main = 0x7f0d007a;

    public static int ecgactivity_main2 = 0x7f0d007b;

    public static int ecgactivity_main_load = 0x7f0d007c;

    public static int ecgactivity_main_save_data = 0x7f0d007d;

    public static int ecgactivity_main_save_pdf = 0x7f0d007e;

    public static int ecgfirst_activity = 0x7f0d007f;

    public static int ecglayout_get_name_desc = 0x7f0d0080;

    public static int ecglayoutload = 0x7f0d0081;

    public static int ecgpetactivity_load = 0x7f0d0082;

    public static int ecgpetactivity_main = 0x7f0d0083;

    public static int ecgpetactivity_main2 = 0x7f0d0084;

    public static int ecgpetactivity_main_load = 0x7f0d0085;

    public static int ecgpetactivity_main_save_data = 0x7f0d0086;

    public static int ecgpetactivity_main_save_pdf = 0x7f0d0087;

    public static int ecgpetfirst_activity = 0x7f0d0088;

    public static int ecgpetlayout_get_name_desc = 0x7f0d0089;

    public static int ecgpetlayoutload = 0x7f0d008a;

    public static int ecgpetrow_spn = 0x7f0d008b;

    public static int ecgpetrow_spn_dropdown = 0x7f0d008c;

    public static int ecgpetsetting2_activity = 0x7f0d008d;

    public static int ecgpetsetting_activity = 0x7f0d008e;

    public static int ecgrow_spn = 0x7f0d008f;

    public static int ecgrow_spn_dropdown = 0x7f0d0090;

    public static int ecgsetting2_activity = 0x7f0d0091;

    public static int ecgsetting_activity = 0x7f0d0092;

    public static int experiment_dialog = 0x7f0d0093;

    public static int fragment_access = 0x7f0d0095;

    public static int fragment_dashboard = 0x7f0d0096;

    public static int fragment_device = 0x7f0d0097;

    public static int fragment_document = 0x7f0d0098;

    public static int fragment_services = 0x7f0d0099;

    public static int fragment_user = 0x7f0d009a;

    public static int fragment_webview = 0x7f0d009b;

    public static int logout_dialog = 0x7f0d00a3;

    public static int medicine_recyclerview_item = 0x7f0d00bf;

    public static int message_recycler_item = 0x7f0d00c0;

    public static int news_dialog = 0x7f0d00e1;

    public static int notification_recycler_item = 0x7f0d00e6;

    public static int reminder_recycler_item = 0x7f0d00f2;

    public static int toast = 0x7f0d00f8;
  }

  public static final class menu {
    private menu() {}

    public static int bottomnavmenu = 0x7f0f0000;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f100000;

    public static int ic_launcher_round = 0x7f100001;

    public static int logo = 0x7f100002;
  }

  public static final class string {
    private string() {}

    public static int Privacy_HelpHealth = 0x7f130000;

    public static int Privacy_MakeAccessible = 0x7f130001;

    public static int Privacy_Updates = 0x7f130002;

    public static int app_name = 0x7f130020;

    public static int dash = 0x7f130035;

    public static int hello_blank_fragment = 0x7f13003c;

    public static int switch_member = 0x7f1300d0;
  }

  public static final class style {
    private style() {}

    public static int Base_Theme_Vivexa = 0x7f14007a;

    public static int Theme_Vivexa = 0x7f14027b;

    public static int bottomNavigationStyle = 0x7f140467;

    public static int bottomNavigationStyle2 = 0x7f140468;

    public static int bottomsheetdialogtheme = 0x7f140469;

    public static int bottomsheetstyle = 0x7f14046a;

    public static int custom_floating_button = 0x7f14046b;

    public static int dialogAnimation = 0x7f14046c;

    public static int textView = 0x7f140474;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f160000;

    public static int data_extraction_rules = 0x7f160001;
  }
}
