/*
 * Gathers the REST endpoint addresses the client calls, grouped by feature under banner comments,
 * with a few flags, codes and a default community id. Every URL is BASE_URL plus a path, so moving
 * the whole set to another host takes only the one setting read into SERVER_URL. Some paths end in
 * "/" so that whatever a caller appends lands after the slash. Others carry a fixed query, such as
 * a paramCode or GET_EXPRESS_URL's page=1. More pairs share a value besides those listed below:
 * ASSEST_FEE_DETAILS_URL with GET_ARRE_FEE_URL, and SEND_MSG_URL with SEND_SERVICE_MSG_URL.
 */
package com.quanotra.skuser.utils;

/**
 * All members but SERVER_URL and the URLs built on it are compile-time constants, so their values
 * are copied into every class that reads them and a change only takes effect in classes
 * recompiled against it. SERVER_URL is read from the setting skuser.server (a Java system
 * property) when the class loads, with the app's server as the default. Several names share one
 * value: GET_PAY_SINGN, GET_PAY_SINGN2 and PAY_BACK_URL are the same tradePayUrl path, and so are
 * COLLOCT_UNSER_URL and MY_COLLECT_URL. Editing one of them does not change its twins.
 */
public class Constants {
    /************************
     * 基础数据定义
     ************************/
    public static final boolean DEBUG_MODE = true;
    /**
     * This int is inlined into callers at compile time. Callers not rebuilt keep the old page
     * size.
     */
    public static final int pageSize = 10;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String SERVER_URL = System.getProperty("skuser.server", "https://www.api-server.example");
    /**
     * Static fields initialise top to bottom, so this line must stay below SERVER_URL and every
     * URL below must stay below it. Reading SERVER_URL by simple name before its declaration does
     * not compile, and a qualified read would give "null/rest/iuser".
     */
    public static final String BASE_URL = SERVER_URL+"/rest/iuser";
    /**
     * The value is BASE_URL followed by one space and no path segment, and callers get exactly
     * that string.
     */
    public static final String SET_DEFAULT_URL = BASE_URL + " ";
    // 获取调试开关
    public static final String GET_PARAMS_URL = BASE_URL + "/comment/v1/getParamsValue?paramCode=SYS.OPERATE.DEBUG";
    public static final String SERVICE_TYPE = "auto";
    /**
     * Kept as strings so the leading zeros survive; compare them with equals, not as numbers.
     */
    public static final String AUTHCUSTOMER = "001";
    public static final String REGISTER = "011";

    /************************
     * 登录相关
     ************************/
    // 查询城市
    public static final String GET_CITY_URL = BASE_URL + "/login/v1/citys";
    /**
     * Has no trailing slash, unlike GET_ROOM_URL and GET_BUILDING_URL, whose ending "/" puts an
     * appended value into the path.
     */
    public static final String GET_XQ_URL = BASE_URL + "/login/v1/xiaoqus";
    // 获取小区信息
    public static final String GET_XQ_INFO = BASE_URL + "/login/v1/getXqInfo";
    //获取token
    public static final String GET_TOKEN_URL = BASE_URL + "/login/v1/token";
    //获取房间列表
    public static final String GET_ROOM_URL = BASE_URL + "/login/v1/rooms/";
    //获取楼栋列表
    public static final String GET_BUILDING_URL = BASE_URL + "/login/v1/units/";
    //获取验证码
    public static final String GET_LOGIN_CODE = BASE_URL + "/login/v1/verifyCode/";
    //提交业主信息
    public static final String OWER_INFO_SUBMIT_URL = BASE_URL + "/login/v1/beforeAuth";
    //获取业主手机号码
    public static final String GET_USER_PHONE_URL = BASE_URL + "/login/v1/room/";
    // 客户端服务(asClient)
    public static final String UP_CLIENT_URL = BASE_URL + "/login/v1/client/";
    // 提交业主认证
    public static final String AUTH_OWER_CODE_URL = BASE_URL + "/ownerReg/v1/submit";
    // 获取业主认证信息
    public static final String AUTH_OWER_INFO_URL = BASE_URL + "/ownerReg/v1/getInfo";
    // 用户选择小区
    public static final String CHOOSE_XQ_URL = BASE_URL + "/login/v1/chooseXq";
    // 登录
    public static final String LOGIN_URL = BASE_URL + "/login/v1/";
    /**
     * Sits under /user/v1 with UPDATE_HEAD_IMG_URL, not under /login/v1 like the rest of this
     * group.
     */
    public static final String UNSUBSCRIBE = BASE_URL + "/user/v1/unsubscribe";


    /************************
     * 二手物品相关
     ************************/

    //发布物品
    public static final String PUT_UNSER_URL = BASE_URL + "/good/v1/increaseGoods";
    //物品状态更改
    public static final String USED_CHNAGE_STATUS_URL_URL = BASE_URL + "/good/v1/modifyStatus";
    //全部物品
    public static final String GET_ALL_UNSER_URL = BASE_URL + "/good/v1/goodList";
    //物品收藏
    public static final String COLLOCT_UNSER_URL = BASE_URL + "/good/v1/collect";
    //物品详情
    public static final String GET_UNSER_DETILS_URL = BASE_URL + "/good/v1/goodListXq";
    //查询个人发布列表
    public static final String MY_PUBLISH_URL = BASE_URL + "/good/v1/myPublish";
    //个人收藏列表
    public static final String MY_COLLECT_URL = BASE_URL + "/good/v1/collect";
    //修改物品
    public static final String USED_EDIT_URL = BASE_URL + "/good/v1/modifyGoods";

    /************************
     * 房间租售相关
     ************************/
    //主页
    public static final String HOME_ACTIVE_URL = BASE_URL + "/home/v1/home";
    //根据条件获取房屋列表
    public static final String HOME_RENT_URL = BASE_URL + "/room/v1/roomRentalList";
    //获取社区列表
    public static final String GET_ASSOCIA_LIST_URL = BASE_URL + "/bbs/v1/community";
    //房屋详情
    public static final String GET_HOME_DETAILS_URL = BASE_URL + "/room/v1/roomRentalXq";
    //修改房屋状态
    public static final String HOME_CHNAGE_STATUS_URL_URL = BASE_URL + "/room/v1/modifyRoomStatus";
    //发布房屋
    public static final String PUT_ROOM_URL = BASE_URL + "/room/v1/pushRoomRental";
    //添加房屋收藏
    public static final String ROOM_COLLECT_URL = BASE_URL + "/room/v1/collect";
    //取消房屋收藏
    public static final String CANCEL_ROOM_COLLECT_URL = BASE_URL + "/room/v1/revokeCollect";
    // 获取我的资产
    public static final String GET_ALL_ASSEST_URL = BASE_URL + "/asset/v1/myAssets";

    /**
     * Differs from ADD_CUST_URL only by the final "s" in authCusts, so a one-letter slip sends a
     * request to the other endpoint.
     */
    public static final String GET_FAMILY_URL = BASE_URL + "/asset/v1/authCusts";
    // 添加授权用户
    public static final String ADD_CUST_URL = BASE_URL + "/asset/v1/authCust";
    // 删除房屋授权用户
    public static final String DELETE_ASSEST_URL = BASE_URL + "/asset/v1/delAuthAsset";
    // 查询资产费用
    public static final String ASSEST_FEE_URL = BASE_URL + "/ar/v1/assetfee";
    // 获取支付签名
    public static final String GET_PAY_SINGN = BASE_URL + "/ar/v1/tradePayUrl";
    //获取返回PayParams
    public static final String GET_PAY_SINGN2 = BASE_URL + "/ar/v1/tradePayUrl";
    // 获取资产费用详情
    public static final String ASSEST_FEE_DETAILS_URL = BASE_URL + "/ar/v1/assetfee/";
    // 获取欠费
    public static final String GET_ARRE_FEE_URL = BASE_URL + "/ar/v1/assetfee/";
    // 查询历史费用
    public static final String GET_HISTORY_FEE = BASE_URL + "/ar/v1/assetfee/historys";
    // 查询费用
    public static final String GET_FEE_LIST_URL = BASE_URL + "/ar/v1/invoice/recs/";
    // 查询历史费用详情
    public static final String GET_HISTORY_DETAILS_URL = BASE_URL + "/ar/v1/assetfee/history/";
    // 提交支付
    public static final String COMMIT_ORDER_URL = BASE_URL + "/ar/v1/commitOrder";
    //获取活动列表
    public static final String GET_ACTIVE_LIST_URL = BASE_URL + "/bbs/v1/activityList";
    //发布修改话题
    public static final String SUBMIT_ACTIVE_URL = BASE_URL + "/bbs/v1/launchBbsPost";
    //删除话题帖子
    public static final String DELETE_ACTIVE_URL = BASE_URL + "/bbs/v1/modifyPostStatus";
    //话题详情
    public static final String ACTIVE_DETAILS_URL = BASE_URL + "/bbs/v1/activityXq";
    //获取评论列表
    public static final String GET_LEAVE_MSG_URL = BASE_URL + "/comment/v1/commtens";
    //获取消息列表
    public static final String GET_MESSAGE_LIST_URL = BASE_URL + "/comment/v1/msgApp";
    //增加评论
    public static final String CEESEA_MSG_URL = BASE_URL + "/comment/v1/increaseCommten";
    //发表投票
    public static final String SEND_VOTE_MSG_URL = BASE_URL + "/bbs/v1/vote";
    //话题加入
    public static final String ACTIVE_JOIN_URL = BASE_URL + "/bbs/v1/eventRegistration";
    //话题退出
    public static final String EXIT_ACTIVE_URL = BASE_URL + "/bbs/v1/modifyEnrollStatus";
    //话题收藏
    public static final String ACTIVE_COLLECT_URL = BASE_URL + "/bbs/v1/collect";
    //话题黑名单
    public static final String SHIELD_AND_CANCEL_SHIELD = BASE_URL + "/bbs/black/do";
    //话题黑名单列表
    public static final String GET_BLACK_LIST = BASE_URL + "/bbs/black/list";
    //分享有图信息
    public static final String ADD_IMG_CONTENT_URL = BASE_URL + "/bbs/v1/share";
    //投票详情
    public static final String VOTE_DETAILS_URL = BASE_URL + "/bbs/v1/voteXq";
    //投票
    public static final String DO_VOTE_URL = BASE_URL + "/bbs/v1/doVoteBbsPost";
    //参与明细
    public static final String ACTIVE_JOIN_LIST_URL = BASE_URL + "/bbs/v1/participant";
    // 获取服务参数
    public static final String GET_PARK_PARAMS_URL = BASE_URL + "/comment/v1/getParamsValue?paramCode=OP.BUSI.SKYJ.URL";
    //获取到达时间
    public static final String GET_ARRIVE_TIME_URL = BASE_URL + "/service/v1/minGoingTime";
    //获取小区参数
    public static final String GET_OUTREGION_URL = BASE_URL + "/comment/v1/getXqParamsValue";
    //外部服务最短上门时间
    public static final String GET_OUT_MIN_GOING_TIME_URL = BASE_URL + "/service/v1/outMinGoingTime";
    // 获取房屋基础信息
    public static final String GET_BASE_INFO_COLLECT_URL = BASE_URL + "/room/v1/roomBasic";

    /************************
     * 积分兑换相关
     ************************/
    // 可兑换的房屋列表
    public static final String GET_INTEGRAL_ROOM_LIST_URL = BASE_URL + "/arIntegral/getIntegralRoomList";
    // 积分详情
    public static final String GET_AR_INTEGRAL_NUM_URL = BASE_URL + "/arIntegral/getNum";
    // 积分使用记录
    public static final String GET_AR_INTEGRAL_USE_URL = BASE_URL + "/arIntegral/getLogList";
    // 添加积分抵扣房屋
    public static final String ADD_INTEGRAL_ROOM_URL = BASE_URL + "/arIntegral/addIntegralRoom";
    // 删除积分抵扣房屋
    public static final String DELETE_INTEGRAL_ROOM_URL = BASE_URL + "/arIntegral/deleteIntegralRoom";
    // 修改积分兑换排序
    public static final String SORT_INTEGRAL_ROOM_URL = BASE_URL + "/arIntegral/sortIntegralRoom";
    // 设置积分自动兑换状态
    public static final String SET_AUTO_STATE_URL = BASE_URL + "/arIntegral/setAutoState";
    // 获取活动
    public static final String GET_ACTIVITY = BASE_URL + "/arActivity/getActivity";

    /************************
     * 服务相关
     ************************/
    // 默认小区ID
    public static final String XQ_ID = "20160412100008367436";
    // 客户端检测新版本
    public static final String CHECK_UPDATE_URL = BASE_URL + "/comment/v1/getParamsValue?paramCode=SYS.CSAPP.VERSION";
    // 服务列表
    public static final String GET_SERVICE_LIST_URL = BASE_URL + "/service/v1/sersV2";
    // 服务详情
    public static final String GET_SERVICE_DETAILS_URL = BASE_URL + "/service/v1/serviceInfo";
    // 服务事项列表
    public static final String GET_SERVICE_ITEM_URL = BASE_URL + "/service/v1/serviceItemList";
    // 发布服务
    public static final String ADD_SERVICE_URL = BASE_URL + "/service/v1/submitService";
    // 获取服务留言列表
    public static final String GET_SERVICE_MSG_URL = BASE_URL + "/service/v1/msgList";
    // 提交服务留言
    public static final String SEND_SERVICE_MSG_URL = BASE_URL + "/service/v1/submitMsg";
    // 评价服务
    public static final String SERVICE_ASSESS_URL = BASE_URL + "/service/v1/appraise";
    // 取消服务
    public static final String SERVICE_CANCEL_URL = BASE_URL + "/service/v1/revokeService";
    // 外部服务事项列表
    public static final String SERVICE_ITEM_LIST = BASE_URL + "/service/v1/outServiceItemList";


    /************************
     * 个人中心
     ************************/
    //修改头像跟个人资料
    public static final String UPDATE_HEAD_IMG_URL = BASE_URL + "/user/v1/modifyUser";
    // 认证
    public static final String AUTO_USE_URL = BASE_URL + "/login/v1/auth";
    //我的快递
    public static final String GET_EXPRESS_URL = BASE_URL + "/express/v1/myexps?page=1";
    // 可开票记录列表
    public static final String GET_INOVICE_LIST_URL = BASE_URL + "/ar/v1/invoice/invoicerecs";
    // 留言
    public static final String SEND_MSG_URL = BASE_URL + "/service/v1/submitMsg";
    //优惠券
    public static final String GET_COUPONS_URL = BASE_URL + "/ar/v1/ec/list";
    // 发票历史
    public static final String GET_BILL_HISTORY_URL = BASE_URL + "/ar/v1/invoice/invoices";
    // 提交发票
    public static final String COMMIT_BILL_URL = BASE_URL + "/ar/v1/invoice/invoice";
    // 公告
    public static final String GET_INFO_URL = BASE_URL + "/notice/v1/notices";
    // 获取联系人
    public static final String GET_AREA_INFO_URL = BASE_URL + "/contact/v1/contacts";
    // 地址列表
    public static final String LIST_ADDRESS = BASE_URL + "/service/v1/listAddress";
    // 获取配件列表
    public static final String LIST_PARTS = BASE_URL + "/service/v1/listParts";
    // 填加地址
    public static final String ADD_ADDRESS = BASE_URL + "/service/v1/addAddress";
    // 删除地址
    public static final String DELETE_ADDRESS = BASE_URL + "/service/v1/deleteAddress";
    // 编辑地址
    public static final String EDIT_ADDRESS = BASE_URL + "/service/v1/editAddress";
    // 获取优惠券使用列表
    public static final String GET_COUPONS_USELIST_URL = BASE_URL + "/ar/v1/ec/useList";
    //支付方式列表
    public static final String GET_PAY_CHANNEL = BASE_URL + "/ar/v1/getPayChannel";

    // 通知列表
    public static final String GET_NOTIFY_URL = BASE_URL + "/notify/v1/notifys";
    //按条件查询通知
    public static final String GET_NOTIFYBYCOND_URL = BASE_URL + "/notify/v1/notifybycond";

    // 通知详情
    public static final String GET_QUESTION_URL = BASE_URL + "/notify/v1/notifyInfo/";
    //提交答案
    public static final String SUBMIT_QUESTION_URL = BASE_URL + "/notify/v1/commitAnswer";
    // 主页广告
    public static final String GET_MAIN_ADV_URL = BASE_URL + "/ad/v1/top";
    // 解冻
    public static final String THAW_INTEGRAL_BY_ORDER_URL = BASE_URL + "/ar/v1/thawIntegralByOrder";
    // 解冻
    public static final String THAW_INTEGRAL_URL = BASE_URL + "/arIntegral/thawIntegral";
    // 支付回调
    public static final String PAY_BACK_URL = BASE_URL + "/ar/v1/tradePayUrl";



}
