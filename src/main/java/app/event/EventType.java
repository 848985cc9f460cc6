package app.event;

/**
 * 事件类型枚举 (Tipos de Eventos)
 * <p>
 * 比喻：它就像是“广播频道”的列表。
 */
public enum EventType {
    // --- 系统与服务 (System & Service) ---

    /**
     * 无障碍服务状态改变。
     */
    AccessibilityService,

    /**
     * 前台应用包名改变。
     */
    TopAitoPackageChange,

    // --- UI 与界面 (User Interface) ---

    /**
     * 主界面面板变化。
     */
    HomePanelChange,

    /**
     * 所有功能列表发生变化。
     */
    AllFuncsChange,

    /**
     * 控制面板变化。
     */
    ControlPanelsChange,

    /**
     * QQ 功能相关的数据发生变化。
     */
    QQFuncsChange,

    // --- 相机 (Camera) ---

    /**
     * 相机权限获取结果。
     */
    CameraPermissionAccess,

    /**
     * 相机事件。
     */
    Camera,

    // --- Web 与面板 (Web & Panels) ---

    /**
     * Web 面板标签标题变化。
     */
    WebPanelTabTitle,

    /**
     * 小部件面板页面切换。
     */
    WidgetPanelPageChange
}
