package app.ui.anim;

import com.talsarex.ui.view.diy.SwitchButton;

/**
 * SwitchButton 状态切换的监听器
 */
public interface OnSwitchChangedListener {
    /**
     * On switch changed.
     *
     * @param view     the view
     * @param isOn     是否开启
     */
    public void onCheckedChanged(SwitchButton view, boolean isOn);
}
