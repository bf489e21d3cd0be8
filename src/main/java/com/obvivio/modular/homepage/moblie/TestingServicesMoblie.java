/*
 * Holds one set of inspection results as private String fields and exposes them through read-only
 * accessors. Each flag field is read by its own is-method, which compares the stored text with the
 * literal "True" and returns the boolean outcome. Fields sit in named groups of two to eleven
 * members, and the class never checks a group as a whole, so it does not enforce that exactly one
 * option in a group is set. The one free-text field is handed back unchanged by its plain getter,
 * and no method in the class assigns any field.
 */
package com.obvivio.modular.homepage.moblie;

/**
 * 检测项结果，字段值为 "True" 时表示该项被选中
 */
public class TestingServicesMoblie {

    /**
     * The only field not treated as a flag. Its text reaches callers unchanged through
     * getZhongJianJianYi, with no comparison against "True".
     */
    private String  ZhongJianJianYi;
    /**
     * Shang, Zhong and Xia are three options of one group, and each is read by a separate method.
     * All three can therefore be true at once, or none, depending only on what was stored.
     */
    private String 	JiYou_YouWei_Shang;
    private String 	JiYou_YouWei_Zhong;
    private String 	JiYou_YouWei_Xia;
    /**
     * From here through JiYou_QiWei_Fou, the fields come in You/Wu or ZC/Fou pairs. If neither
     * field of a pair holds "True", both methods return false, and a caller cannot tell that apart
     * from a pair that was never assigned.
     */
    private String 	JiYou_YouNi_You;
    private String 	JiYou_YouNi_Wu;
    private String 	JiYou_JiTan_You;
    private String 	JiYou_JiTan_Wu;
    private String 	JiYou_JYCLD_ZC;
    private String 	JiYou_JYCLD_Fou;
    private String 	JiYou_QiWei_ZC;
    private String 	JiYou_QiWei_Fou;

    /**
     * Eight fields that form four pairs. Nothing links the two halves of a pair, so a caller
     * wanting a single answer must check both methods.
     */
    private String 	YinQing_YiXiang_You;
    private String 	YinQing_YiXiang_Wu;
    private String 	YinQing_DouDong_You;
    private String 	YinQing_DouDong_Wu;
    private String 	YinQing_LouYou_You;
    private String 	YinQing_LouYou_Wu;
    private String 	YinQing_PiDai_ZC;
    private String 	YinQing_PiDai_Fou;

    /**
     * Six fields, three pairs. Without an initializer each starts as null, and its is-method reads
     * false until text is written into it.
     */
    private String	KongQi_KQL_GanJing;
    private String	KongQi_KQL_Zang;
    private String	KongQi_KQLYJQM_ZC;
    private String	KongQi_KQLYJQM_Fou;
    private String	KongQi_KQLYW_You;
    private String	KongQi_KQLYW_Wu;

    /**
     * Four fields that form two pairs. GanJing/Zang and ZC/Fou are read exactly the same way, and
     * the suffix has no effect on the check.
     */
    private String	KongTiao_LvXin_GanJing;
    private String	KongTiao_LvXin_Zang;
    private String	KongTiao_FengLiang_ZC;
    private String 	KongTiao_FengLiang_Fou;

    /**
     * Eight fields in four pairs. The prefix is spelled ZhaunXiang in every field and method name,
     * so any code matching on names must use this exact spelling.
     */
    private String	ZhaunXiang_ZLYYW_ZC;
    private String	ZhaunXiang_ZLYYW_Fou;
    private String	ZhaunXiang_YanSe_ZC;
    private String	ZhaunXiang_YanSe_Fou;
    private String	ZhaunXiang_ZaZhi_You;
    private String	ZhaunXiang_ZaZhi_Wu;
    private String	ZhaunXiang_YiXiang_You;
    private String	ZhaunXiang_YiXiang_Fou;

    /**
     * Eight fields in four pairs. They mirror the ZhiDong group below in shape, but each name
     * refers only to its own field.
     */
    private String	LengQue_YeWei_ZC;
    private String	LengQue_YeWei_Fou;
    private String	LengQue_YanSe_ZC;
    private String	LengQue_YanSe_Fou;
    private String	LengQue_ZaZhi_You;
    private String	LengQue_ZaZhi_Wu;
    private String	LengQue_ShenLou_You;
    private String	LengQue_ShenLou_Wu;

    private String	ZhiDong_YeWei_ZC;
    private String	ZhiDong_YeWei_Fou;
    private String	ZhiDong_YanSe_ZC;
    private String	ZhiDong_YanSe_Fou;
    private String	ZhiDong_ZaZhi_You;
    private String	ZhiDong_ZaZhi_Wu;
    private String	ZhiDong_QiWei_You;
    private String	ZhiDong_QiWei_Wu;

    /**
     * These pairs end in single letters (Y/J, Z/Y, Q/H) instead of ZC/Fou. They are still compared
     * with "True", so the letter says nothing about the value.
     */
    private String	DengGuang_DaDeng_Y;
    private String	DengGuang_DaDeng_J;
    private String	DengGuang_ZXD_Z;
    private String	DengGuang_ZXD_Y;
    private String	DengGuang_XiaoDeng_Q;
    private String	DengGuang_XiaoDeng_H;
    private String	DengGuang_SCD_ZC;
    private String	DengGuang_SCD_Fou;

    /**
     * TaiYa uses ZC/BZC rather than ZC/Fou. The comparison is the same for both spellings.
     */
    private String	LunTai_TaiYa_ZC;
    private String	LunTai_TaiYa_BZC;
    /**
     * The digit is part of the name only. isLunTai_MSD_2 returns a boolean, not a number, and is
     * true only for the text "True".
     */
    private String	LunTai_MSD_2;
    private String	LunTai_MSD_3;

    /**
     * Four fields in two pairs. Bo/Hou and You/Wu are independent flags, like every other pair.
     */
    private String	ShaChePian_MSL_Bo;
    private String	ShaChePian_MSL_Hou;
    private String	ShaChePian_ZaoYin_You;
    private String	ShaChePian_ZaoYin_Wu;

    /**
     * Six fields in three ZC/Fou pairs. Their getters are separated by blank lines in places, but
     * each method still reads only its own field.
     */
    private String	YSQBL_BLSYW_ZC;
    private String	YSQBL_BLSYW_Fou;
    private String	YSQBL_YSQGZ_ZC;
    private String	YSQBL_YSQGZ_Fou;
    private String	YSQBL_PSZDS_ZC;
    private String 	YSQBL_PSZDS_Fou;

    /**
     * Four fields in two pairs, read by four matching methods.
     */
    private String 	LaBa_DiYin_ZC;
    private String	LaBa_DiYin_Fou;
    private String	LaBa_GaoYin_ZC;
    private String	LaBa_GaoYin_Fou;

    /**
     * Nine fields: the JianXi, LouQi and YouWu pairs, then three YanSe options. LouQi lists Y
     * before W while YouWu lists W before Y; declaration order has no effect on any result.
     */
    private String	HuoHuaSai_JianXi_ZC;
    private String	HuoHuaSai_JianXi_Fou;
    private String	HuoHuaSai_LouQi_Y;
    private String	HuoHuaSai_LouQi_W;
    private String	HuoHuaSai_YouWu_W;
    private String	HuoHuaSai_YouWu_Y;
    private String	HuoHuaSai_YanSe_Bai;
    private String	HuoHuaSai_YanSe_Zong;
    private String	HuoHuaSai_YanSe_Hei;

    /**
     * Five fields. DianPing_CDDY has no partner field. DianYa_12 and QDDY_11 have digits in their
     * names but are read as flags, just like the JiXZLG pair.
     */
    private String	DianPing_DianYa_12;
    private String	DianPing_QDDY_11;
    private String	DianPing_CDDY;
    private String	DianPing_JXZLG_ZC;
    private String	DianPing_JXZLG_Fou;

    /**
     * Six fields in three pairs. Their methods below are declared in a different order, which
     * changes nothing because each method reads only its named field.
     */
    private String	YDK_LSSD_You;
    private String	YDK_LSSD_Wu;
    private String	YDK_LouYou_Shi;
    private String	YDK_LouYou_Fou;
    private String	YDK_PoLie_Shi;
    private String	YDK_PoLie_Fou;

    /**
     * Eight fields in four You/Wu or ZC/Fou pairs.
     */
    private String	BSX_SCDCCJ_You;
    private String	BSX_SCDCCJ_Wu;
    private String	BSX_YJHW_You;
    private String	BSX_YJHW_Wu;
    private String	BSX_ZaZhi_You;
    private String	BSX_ZaZhi_Wu;
    private String	BSX_YanSe_ZC;
    private String	BSX_YanSe_Fou;

    /**
     * Six fields in three pairs. The last pair uses XuYao/BuXuYao, and its two flags are compared
     * independently like the others.
     */
    private String CheShen_CSHH_You;
    private String CheShen_CSHH_Wu;
    private String CheShen_BLHH_You;
    private String CheShen_BLHH_Wu;
    private String CheShen_MSZY_XuYao;
    private String CheShen_MSZY_BuXuYao;

    /**
     * Four fields in two pairs.
     */
    private String HQCDZ_CDZRHZ_ZC;
    private String HQCDZ_CDZRHZ_Fou;
    private String HQCDZ_HQYX_You;
    private String HQCDZ_HQYX_Wu;

    /**
     * Four fields in two Shi/Fou pairs.
     */
    private String JZQ_LouYou_Shi;
    private String JZQ_LouYou_Fou;
    private String JZQ_XiangSheng_Shi;
    private String JZQ_XiangSheng_Fou;

    /**
     * One ZC/BZC pair, read by two methods.
     */
    private String YBGZM_DNZD_ZC;
    private String YBGZM_DNZD_BZC;

    /**
     * One pair that sits directly under the prefix, with no middle name segment.
     */
    private String QCNSDQSB_ZC;
    private String QCNSDQSB_Fou;

    /**
     * May return null, since the field has no initializer and nothing in this class assigns it.
     * Callers must handle null themselves because no "True" comparison is applied here.
     */
    public String getZhongJianJianYi() {
        return ZhongJianJianYi;
    }
    /**
     * Stored "True" gives true. Stored "False" or null gives false.
     */
    public boolean isJiYou_YouWei_Shang(){
        // The literal is the receiver, so a null field makes equals return false instead of
        // throwing NullPointerException. String.equals is case-sensitive and exact, so "true",
        // "TRUE" or " True" with a leading space all give false.
        return "True".equals(JiYou_YouWei_Shang);
    }
    public boolean isJiYou_YouWei_Zhong(){
        return "True".equals(JiYou_YouWei_Zhong);
    }
    public boolean isJiYou_YouWei_Xia(){
        return "True".equals(JiYou_YouWei_Xia);
    }
    public boolean isJiYou_YouNi_You(){
        return "True".equals(JiYou_YouNi_You);
    }
    public boolean isJiYou_YouNi_Wu(){
        return "True".equals(JiYou_YouNi_Wu);
    }
    public boolean isJiYou_JiTan_You(){
        return "True".equals(JiYou_JiTan_You);
    }
    public boolean isJiYou_JiTan_Wu(){
        return "True".equals(JiYou_JiTan_Wu);
    }
    public boolean isJiYou_JYCLD_ZC(){
        return "True".equals(JiYou_JYCLD_ZC);
    }
    public boolean isJiYou_JYCLD_Fou(){
        return "True".equals(JiYou_JYCLD_Fou);
    }
    public boolean isJiYou_QiWei_ZC(){
        return "True".equals(JiYou_QiWei_ZC);
    }
    public boolean isJiYou_QiWei_Fou(){
        // Every is-method below follows this same pattern. Changing the accepted text means
        // changing every method, because there is no shared constant or helper.
        return "True".equals(JiYou_QiWei_Fou);
    }



    public boolean isYinQing_YiXiang_You(){
        return "True".equals(YinQing_YiXiang_You);
    }
    public boolean isYinQing_YiXiang_Wu(){
        return "True".equals(YinQing_YiXiang_Wu);
    }
    public boolean isYinQing_DouDong_You(){
        return "True".equals(YinQing_DouDong_You);
    }
    public boolean isYinQing_DouDong_Wu(){
        return "True".equals(YinQing_DouDong_Wu);
    }
    public boolean isYinQing_LouYou_You(){
        return "True".equals(YinQing_LouYou_You);
    }
    public boolean isYinQing_LouYou_Wu(){
        return "True".equals(YinQing_LouYou_Wu);
    }
    public boolean isYinQing_PiDai_ZC(){
        return "True".equals(YinQing_PiDai_ZC);
    }
    public boolean isYinQing_PiDai_Fou(){
        return "True".equals(YinQing_PiDai_Fou);
    }

    //空气
    public boolean isKongQi_KQL_GanJing(){
        return "True".equals(KongQi_KQL_GanJing);
    }
    public boolean isKongQi_KQL_Zang(){
        return "True".equals(KongQi_KQL_Zang);
    }
    public boolean isKongQi_KQLYJQM_ZC(){
        return "True".equals(KongQi_KQLYJQM_ZC);
    }
    public boolean isKongQi_KQLYJQM_Fou(){
        return "True".equals(KongQi_KQLYJQM_Fou);
    }
    public boolean isKongQi_KQLYW_You(){
        return "True".equals(KongQi_KQLYW_You);
    }
    public boolean isKongQi_KQLYW_Wu(){
        return "True".equals(KongQi_KQLYW_Wu);
    }

    //空调
    public boolean isKongTiao_LvXin_GanJing(){
        return "True".equals(KongTiao_LvXin_GanJing);
    }
    public boolean isKongTiao_LvXin_Zang(){
        return "True".equals(KongTiao_LvXin_Zang);
    }
    public boolean isKongTiao_FengLiang_ZC(){
        return "True".equals(KongTiao_FengLiang_ZC);
    }
    public boolean isKongTiao_FengLiang_Fou(){
        return "True".equals(KongTiao_FengLiang_Fou);
    }


    //转向
    public boolean isZhaunXiang_ZLYYW_ZC(){
        // Reads only ZhaunXiang_ZLYYW_ZC. isZhaunXiang_ZLYYW_Fou is computed on its own, so both
        // can be true together.
        return "True".equals(ZhaunXiang_ZLYYW_ZC);
    }
    public boolean isZhaunXiang_ZLYYW_Fou(){
        return "True".equals(ZhaunXiang_ZLYYW_Fou);
    }
    public boolean isZhaunXiang_YanSe_ZC(){
        return "True".equals(ZhaunXiang_YanSe_ZC);
    }
    public boolean isZhaunXiang_YanSe_Fou(){
        return "True".equals(ZhaunXiang_YanSe_Fou);
    }
    public boolean isZhaunXiang_ZaZhi_You(){
        return "True".equals(ZhaunXiang_ZaZhi_You);
    }
    public boolean isZhaunXiang_ZaZhi_Wu(){
        return "True".equals(ZhaunXiang_ZaZhi_Wu);
    }
    public boolean isZhaunXiang_YiXiang_You(){
        return "True".equals(ZhaunXiang_YiXiang_You);
    }
    public boolean isZhaunXiang_YiXiang_Fou(){
        return "True".equals(ZhaunXiang_YiXiang_Fou);
    }


    //冷却
    public boolean isLengQue_YeWei_ZC(){
        return "True".equals(LengQue_YeWei_ZC);
    }
    public boolean isLengQue_YeWei_Fou(){
        return "True".equals(LengQue_YeWei_Fou);
    }
    public boolean isLengQue_YanSe_ZC(){
        return "True".equals(LengQue_YanSe_ZC);
    }
    public boolean isLengQue_YanSe_Fou(){
        return "True".equals(LengQue_YanSe_Fou);
    }
    public boolean isLengQue_ZaZhi_You(){
        return "True".equals(LengQue_ZaZhi_You);
    }
    public boolean isLengQue_ZaZhi_Wu(){
        return "True".equals(LengQue_ZaZhi_Wu);
    }
    public boolean isLengQue_ShenLou_You(){
        return "True".equals(LengQue_ShenLou_You);
    }
    public boolean isLengQue_ShenLou_Wu(){
        return "True".equals(LengQue_ShenLou_Wu);
    }

    //制动
    public boolean isZhiDong_YeWei_ZC(){
        return "True".equals(ZhiDong_YeWei_ZC);
    }
    public boolean isZhiDong_YeWei_Fou(){
        return "True".equals(ZhiDong_YeWei_Fou);
    }
    public boolean isZhiDong_YanSe_ZC(){
        return "True".equals(ZhiDong_YanSe_ZC);
    }
    public boolean isZhiDong_YanSe_Fou(){
        return "True".equals(ZhiDong_YanSe_Fou);
    }
    public boolean isZhiDong_ZaZhi_You(){
        return "True".equals(ZhiDong_ZaZhi_You);
    }
    public boolean isZhiDong_ZaZhi_Wu(){
        return "True".equals(ZhiDong_ZaZhi_Wu);
    }
    public boolean isZhiDong_QiWei_You(){
        return "True".equals(ZhiDong_QiWei_You);
    }
    public boolean isZhiDong_QiWei_Wu(){
        return "True".equals(ZhiDong_QiWei_Wu);
    }

    //灯光
    public boolean isDengGuang_DaDeng_Y(){
        // Example: DaDeng_Y holding "True" and DaDeng_J holding null gives true here and false
        // from isDengGuang_DaDeng_J.
        return "True".equals(DengGuang_DaDeng_Y);
    }
    public boolean isDengGuang_DaDeng_J(){
        return "True".equals(DengGuang_DaDeng_J);
    }
    public boolean isDengGuang_ZXD_Z(){
        return "True".equals(DengGuang_ZXD_Z);
    }
    public boolean isDengGuang_ZXD_Y(){
        return "True".equals(DengGuang_ZXD_Y);
    }
    public boolean isDengGuang_XiaoDeng_Q(){
        return "True".equals(DengGuang_XiaoDeng_Q);
    }
    public boolean isDengGuang_XiaoDeng_H(){
        return "True".equals(DengGuang_XiaoDeng_H);
    }
    public boolean isDengGuang_SCD_ZC(){
        return "True".equals(DengGuang_SCD_ZC);
    }
    public boolean isDengGuang_SCD_Fou(){
        return "True".equals(DengGuang_SCD_Fou);
    }

    //轮胎
    public boolean isLunTai_TaiYa_ZC(){
        return "True".equals(LunTai_TaiYa_ZC);
    }
    public boolean isLunTai_TaiYa_BZC(){
        return "True".equals(LunTai_TaiYa_BZC);
    }
    public boolean isLunTai_MSD_2(){
        // Example: a stored "2" gives false. Only the exact text "True" gives true.
        return "True".equals(LunTai_MSD_2);
    }
    public boolean isLunTai_MSD_3(){
        return "True".equals(LunTai_MSD_3);
    }


    //刹车片
    public boolean isShaChePian_MSL_Bo(){
        return "True".equals(ShaChePian_MSL_Bo);
    }
    public boolean isShaChePian_MSL_Hou(){
        return "True".equals(ShaChePian_MSL_Hou);
    }
    public boolean isShaChePian_ZaoYin_You(){
        return "True".equals(ShaChePian_ZaoYin_You);
    }
    public boolean isShaChePian_ZaoYin_Wu(){
        return "True".equals(ShaChePian_ZaoYin_Wu);
    }


    public boolean isYSQBL_BLSYW_ZC(){
        return "True".equals(YSQBL_BLSYW_ZC);
    }
    public boolean isYSQBL_BLSYW_Fou(){
        return "True".equals(YSQBL_BLSYW_Fou);
    }
    public boolean isYSQBL_YSQGZ_ZC(){
        return "True".equals(YSQBL_YSQGZ_ZC);
    }

    public boolean isYSQBL_YSQGZ_Fou(){
        return "True".equals(YSQBL_YSQGZ_Fou);
    }
    public boolean isYSQBL_PSZDS_ZC(){
        return "True".equals(YSQBL_PSZDS_ZC);
    }
    public boolean isYSQBL_PSZDS_Fou(){
        return "True".equals(YSQBL_PSZDS_Fou);
    }


    //喇叭
    public boolean isLaBa_DiYin_ZC(){
        return "True".equals(LaBa_DiYin_ZC);
    }
    public boolean isLaBa_DiYin_Fou(){
        return "True".equals(LaBa_DiYin_Fou);
    }
    public boolean isLaBa_GaoYin_ZC(){
        return "True".equals(LaBa_GaoYin_ZC);
    }
    public boolean isLaBa_GaoYin_Fou(){
        return "True".equals(LaBa_GaoYin_Fou);
    }


    public boolean isHuoHuaSai_JianXi_ZC(){
        return "True".equals(HuoHuaSai_JianXi_ZC);
    }
    public boolean isHuoHuaSai_JianXi_Fou(){
        return "True".equals(HuoHuaSai_JianXi_Fou);
    }
    public boolean isHuoHuaSai_LouQi_Y(){
        return "True".equals(HuoHuaSai_LouQi_Y);
    }
    public boolean isHuoHuaSai_LouQi_W(){
        return "True".equals(HuoHuaSai_LouQi_W);
    }
    public boolean isHuoHuaSai_YouWu_W(){
        return "True".equals(HuoHuaSai_YouWu_W);
    }
    public boolean isHuoHuaSai_YouWu_Y(){
        return "True".equals(HuoHuaSai_YouWu_Y);
    }
    /**
     * The three YanSe methods are each computed on their own. Stored values "True", "True" and
     * null give true, true and false, with no check that only one colour is set.
     */
    public boolean isHuoHuaSai_YanSe_Bai(){
        return "True".equals(HuoHuaSai_YanSe_Bai);
    }
    public boolean isHuoHuaSai_YanSe_Zong(){
        return "True".equals(HuoHuaSai_YanSe_Zong);
    }
    public boolean isHuoHuaSai_YanSe_Hei(){
        return "True".equals(HuoHuaSai_YanSe_Hei);
    }


    //电瓶
    public boolean isDianPing_DianYa_12(){
        return "True".equals(DianPing_DianYa_12);
    }
    public boolean isDianPing_QDDY_11(){
        return "True".equals(DianPing_QDDY_11);
    }
    /**
     * This is the only flag in its group without a paired method. It returns true only for the
     * text "True".
     */
    public boolean isDianPing_CDDY(){
        return "True".equals(DianPing_CDDY);
    }
    public boolean isDianPing_JXZLG_ZC(){
        return "True".equals(DianPing_JXZLG_ZC);
    }
    public boolean isDianPing_JXZLG_Fou(){
        return "True".equals(DianPing_JXZLG_Fou);
    }


    /**
     * Declared before the LSSD methods even though those fields come first. Reordering methods
     * does not change any result.
     */
    public boolean isYDK_LouYou_Shi(){
        return "True".equals(YDK_LouYou_Shi);
    }
    public boolean isYDK_LouYou_Fou(){
        return "True".equals(YDK_LouYou_Fou);
    }
    public boolean isYDK_PoLie_Shi(){
        return "True".equals(YDK_PoLie_Shi);
    }
    public boolean isYDK_PoLie_Fou(){
        return "True".equals(YDK_PoLie_Fou);
    }
    public boolean isYDK_LSSD_You(){
        return "True".equals(YDK_LSSD_You);
    }
    public boolean isYDK_LSSD_Wu(){
        return "True".equals(YDK_LSSD_Wu);
    }

    public boolean isBSX_SCDCCJ_You(){
        return "True".equals(BSX_SCDCCJ_You);
    }
    public boolean isBSX_SCDCCJ_Wu(){
        return "True".equals(BSX_SCDCCJ_Wu);
    }
    public boolean isBSX_YJHW_You(){
        return "True".equals(BSX_YJHW_You);
    }
    public boolean isBSX_YJHW_Wu(){
        return "True".equals(BSX_YJHW_Wu);
    }
    public boolean isBSX_ZaZhi_You(){
        return "True".equals(BSX_ZaZhi_You);
    }
    public boolean isBSX_ZaZhi_Wu(){
        return "True".equals(BSX_ZaZhi_Wu);
    }
    public boolean isBSX_YanSe_ZC(){
        return "True".equals(BSX_YanSe_ZC);
    }
    public boolean isBSX_YanSe_Fou(){
        return "True".equals(BSX_YanSe_Fou);
    }

    //车身
    public boolean isCheShen_CSHH_You(){
        return "True".equals(CheShen_CSHH_You);
    }
    public boolean isCheShen_CSHH_Wu(){
        return "True".equals(CheShen_CSHH_Wu);
    }
    public boolean isCheShen_BLHH_You(){
        return "True".equals(CheShen_BLHH_You);
    }
    public boolean isCheShen_BLHH_Wu(){
        return "True".equals(CheShen_BLHH_Wu);
    }
    public boolean isCheShen_MSZY_XuYao(){
        return "True".equals(CheShen_MSZY_XuYao);
    }
    /**
     * Reads only CheShen_MSZY_BuXuYao. If both this flag and XuYao hold "True", both methods
     * return true.
     */
    public boolean isCheShen_MSZY_BuXuYao() {
        return "True".equals(CheShen_MSZY_BuXuYao);
    }

    public boolean isHQCDZ_CDZRHZ_ZC(){
        return "True".equals(HQCDZ_CDZRHZ_ZC);
    }
    public boolean isHQCDZ_CDZRHZ_Fou(){
        return "True".equals(HQCDZ_CDZRHZ_Fou);
    }
    public boolean isHQCDZ_HQYX_You(){
        return "True".equals(HQCDZ_HQYX_You);
    }
    public boolean isHQCDZ_HQYX_Wu(){
        return "True".equals(HQCDZ_HQYX_Wu);
    }

    public boolean isJZQ_LouYou_Shi(){
        return "True".equals(JZQ_LouYou_Shi);
    }
    public boolean isJZQ_LouYou_Fou(){
        return "True".equals(JZQ_LouYou_Fou);
    }
    public boolean isJZQ_XiangSheng_Shi(){
        return "True".equals(JZQ_XiangSheng_Shi);
    }
    public boolean isJZQ_XiangSheng_Fou(){
        return "True".equals(JZQ_XiangSheng_Fou);
    }

    public boolean isYBGZM_DNZD_ZC(){
        return "True".equals(YBGZM_DNZD_ZC);
    }
    /**
     * Returns true only when YBGZM_DNZD_BZC itself holds "True". It is not computed as the
     * negation of isYBGZM_DNZD_ZC, so both can return false together.
     */
    public boolean isYBGZM_DNZD_BZC(){
        return "True".equals(YBGZM_DNZD_BZC);
    }

    public boolean isQCNSDQSB_ZC(){
        return "True".equals(QCNSDQSB_ZC);
    }
    /**
     * Like every is-method here, it never throws for a null field. It returns false for anything
     * other than the exact text "True".
     */
    public boolean isQCNSDQSB_Fou(){
        return "True".equals(QCNSDQSB_Fou);
    }

}
