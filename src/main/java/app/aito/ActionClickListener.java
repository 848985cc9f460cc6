/*
 * Handles taps on one trigger card's controls, with a fixed action code that AitoAdapter chooses
 * when it binds the card. Codes 0 to 2 pass the card's bean to the adapter's mode, function and
 * app dialogs. Code 3 opens a delete confirmation whose confirm button is another instance of this
 * class with code 4, and that instance removes the stored trigger and refreshes the adapter and
 * the running service.
 */
package app.aito;

import android.content.Context;
import android.view.View;

import com.ralderel.talsarex.R;
import com.talsarex.features.aito.ui.AitoBean;
import com.talsarex.service.AitoService;

import app.assist.ActionUtils;
import app.dialog3.DialogUtils;
import app.prefs2.SettingsStore;

// 按钮点击事件的监听器
public final class ActionClickListener implements View.OnClickListener {

    public final AitoAdapter owner;  // 所属的适配器
    public final AitoBean bean;  // AITO功能实体
    public final int action;  // 标识具体的点击动作类型

    // 构造方法，初始化监听器的实例化属性
    public ActionClickListener(AitoAdapter owner, AitoBean bean, int action) {
        this.action = action;
        this.owner = owner;
        this.bean = bean;
    }

    /**
     * Codes 0 to 3 are set on the card's widgets, and only the confirm dialog passes 4; any code
     * above 3 falls to the default branch and deletes.
     */
    @Override
    public final void onClick(View v) {
        // 根据不同的点击类型执行相应的操作
        switch (action) {
            case 0:  // 设置AITO功能的触发方式
                owner.showTriggerSelect(bean, true);
                break;
            case 1:  // 设置触发的功能
                owner.showFuncSelect(bean, true);
                break;
            case 2:  // 设置需要添加的源应用
                owner.showAddDialog(bean);
                break;
            case 3:  // 删除该AITO功能
                final Context ctx = owner.context;
                // Each occurrence of the literal TalsaRex in the confirmation text is replaced
                // with the trigger's mode name and function name joined by a hyphen.
                String removeaito = ctx.getString(R.string.remove_url_confirm);
                String trigger_mode = bean.getmTriggerModeName();
                String trigger_func = bean.getmTriggerFuncName();

                // 将确认删除的提示信息中的替换成具体的AITO功能名称
                removeaito = removeaito.replace("TalsaRex", trigger_mode + "-" + trigger_func);
                /// 弹出确认删除的对话框
                DialogUtils.getInstance().showConfirmDialog(owner.context, removeaito, R.string.delete,
                        R.string.cancel_txt, new ActionClickListener(owner, bean, 4), null, null);
                break;
            default:  // 执行删除操作
                final Context ctx2 = owner.context;
                SettingsStore store = SettingsStore.getInstance(ctx2);
                // The stored set holds beans as JSON strings, so removal works only if the bean
                // serializes to exactly the stored string; if nothing matches, the call returns
                // false and the failure toast is shown.
                if (store.removeFromStringSet("aito_trigger_list", store.gson.toJson(bean))) {
                    // Reloading before notifyDataSetChanged makes getItemCount and binding see the
                    // list without the removed trigger.
                    owner.reloadTriggers();  // 重新加载AITO功能列表
                    owner.notifyDataSetChanged();
                    // The instance is null when the service is not running, and then only the
                    // local list is updated.
                    AitoService service = AitoService.instance;
                    if (service != null) {
                        service.refreshAitoTriggers();  // 刷新AITO功能配置
                    }
                    ActionUtils.showToast(ctx2,ctx2.getString(R.string.remove_aito_success));

                } else {
                    ActionUtils.showToast(ctx2,ctx2.getString(R.string.remove_aito_fail));
                }
                break;
        }
    }

}
