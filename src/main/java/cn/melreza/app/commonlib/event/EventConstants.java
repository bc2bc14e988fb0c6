package cn.melreza.app.commonlib.event;

/**
 * 事件
 */
public class EventConstants {
    /**
     * 登录成功事件
     */
    public final static String LOGIN_SUC_EVENT = "login_suc_event";

    /**
     * 退出登录事件
     */
    public final static String LOGOUT_SUC_EVENT = "logout_suc_event";

    /**
     * 修改了参保城市
     */
    public final static String CHANGEINSCITY = "change_ins_city";

    /**
     * 修改了地区
     */
    public final static String CHANGECITY = "change_city";
    /**
     * 修改了人员类型
     */
    public final static String CHANGE_RYLX = "change_rylx";

    /**
     * token 超时
     */
    public final static String TOKEN_TIME_OUT = "token_time_out";

    /**
     * 其他设备登录事件
     */
    public final static String OTHER_DEVICE_LOGIN = "other_device_login";

    /**
     * 重新启动
     */
    public final static String RESTART = "restart";

    /**
     * 切换为老年人
     */
    public static final String CHANGE2OLDMAN = "change2oldman";

    /**
     * 切换为普通人
     */
    public static final String CHANGE2STANDARD = "change2standard";

    /**
     * 切换办件类型
     */
    public static final String CHANGEBJLX = "changebjlx";

    /**
     * 跳转到业务信息，获取信息
     */
    public static final String CHANGE2YWXX = "change2ywxx";

    /**
     * 跳转到通知公告，获取信息
     */
    public static final String CHANGE2TZGG = "change2tzgg";

    /**
     * 消息模块的状态改变
     */
    public static final String UPDATE_MSG_STATUE="update_msg_statue";

}
