/*
 * Shows a fixed usage agreement. onCreate inflates the layout, binds mAboutContent through
 * ButterKnife and then fills it with the text. onResume and onPause report the screen's session to
 * Umeng analytics.
 */
package com.ixtatra.android.smartmgr.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.smartmgr.R;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BasicActivity{

    TextView mAboutContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, since binding looks views up in the inflated layout;
        // mAboutContent stays null until this runs, so setText must come after it.
        ButterKnife.inject(this);
        // The eight numbered clauses are joined with newline separators into one string, so each
        // clause starts on its own line.
        mAboutContent.setText("1. 本软件为“365智能卫士”智能净化器配套软件，免费提供给购买 “365智能卫士”智能净化器用户使用，用户须接受本公司的技术支持，否则本公司不会对安装用户提供任何技术支持。用户安装本软件，即表明用户信任软件作者，自愿选择安装本软件，并接受本协议所有条款。如果用户不接受本协议条款，请立即卸载本软件。\n" +
                "2. 本公司所出品软件仅为用户提供简单便捷的生活方式，严禁利用本软件侵犯他人隐私权。如软件使用者不能遵守此规定，请马上停止安装或立即卸载本软件，所产生不良后果由用户自行承担；\n" +
                "3. 用户不得对本软件产品进行反向工程（Reverse\u00a0Engineer）、反向编译（Decompile）或反汇编（Disassemble），违者属于侵权行为，并自行承担由此产生的不利后果。\n" +
                "4. 本软件保证不含任何病毒、木马等破坏用户数据的恶意代码，但是由于本软件产品可以通过网络等途径下载、传播，对于从非本公司指定站点下载的本软件产品，本公司无法保证该软件是否存在感染病毒、是否隐藏有伪装的特洛伊木马程序或者黑客软件，不承担由此引起的直接和间接损害责任。\n" +
                "5. 本软件会不断更新，以便及时为用户提供新功能和修正软件中的BUG。同时软件作者保证本软件的升级模块中也不含有任何旨在破坏用户数据恶意代码。\n" +
                "6. 鉴于用户操控设备软硬件环境的差异性和复杂性，本软件所提供的各项功能并不能保证在任何情况下都能正常执行或达到用户所期望的结果。用户使用本软件所产生的一切后果，本公司不承担任何责任。\n" +
                "7. 本公司尊重并保护所有使用“365智能卫士”品牌智能净化器用户的个人隐私权,未经用户亲自许可，或根据相关法律、法规的强制性规定，本公司不会主动向第三方披露。本服务条款的解释权与修改权归本公司所有。\n" +
                "8. 注：以上“本公司”均为“示例软件集团”。");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so each visible period is counted as one
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
