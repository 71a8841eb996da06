/*
 * Wires LoginActivity's annotated view fields and its onClick handler to the inflated layout. The
 * constructor looks up each id in source and assigns the fields. Each of the eleven clickable ids
 * gets a DebouncingOnClickListener that forwards to target.onClick, and the view is kept so unbind
 * can detach it. unbind clears the fields, removes the listeners and can run only once.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class LoginActivity_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private LoginActivity target;
    /**
     * These references exist only so unbind can remove the click listeners.
     */
    private View indisaView;
    private View arView;
    private View googleLoginView;
    private View instagramLoginView;
    private View facebookLoginView;
    private View changeLanguageView;
    private View vnView;
    private View phoneLoginView;
    private View backView;
    private View signUpView;
    private View phonePasswordView;

    /**
     * findRequiredView throws when an id is absent from source, so the layout must contain every
     * id listed here.
     */
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
        target.agreementTv = Utils.findRequiredViewAsType(source, R.id.agreementTv, "field 'agreementTv'", TextView.class);
        target.languageLayout = Utils.findRequiredViewAsType(source, R.id.languageLayout, "field 'languageLayout'", LinearLayout.class);
        target.realLayout = Utils.findRequiredViewAsType(source, R.id.realLayout, "field 'realLayout'", LinearLayout.class);
        // phoneLoginLayout is both a field and a click target, so one lookup serves both and is
        // then cast to LinearLayout.
        View view = Utils.findRequiredView(source, R.id.phoneLoginLayout, "field 'phoneLoginLayout' and method 'onClick'");
        target.phoneLoginLayout = Utils.castView(view, R.id.phoneLoginLayout, "field 'phoneLoginLayout'", LinearLayout.class);
        phoneLoginView = view;
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
        // quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.txt_vername = Utils.findRequiredViewAsType(source, R.id.txt_vername, "field 'txt_vername'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_phone_sighup, "field 'txt_phone_sighup' and method 'onClick'");
        target.txt_phone_sighup = Utils.castView(view, R.id.txt_phone_sighup, "field 'txt_phone_sighup'", TextView.class);
        signUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // From here on the views have no field in LoginActivity; each is kept only to attach and
        // later remove its listener.
        view = Utils.findRequiredView(source, R.id.txt_phone_login, "method 'onClick'");
        phonePasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.indisaLayout, "method 'onClick'");
        indisaView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.arLayout, "method 'onClick'");
        arView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.googleLoginLayout, "method 'onClick'");
        googleLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.instagramLoginLayout, "method 'onClick'");
        instagramLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.facebookLoginLayout, "method 'onClick'");
        facebookLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_change_language, "method 'onClick'");
        changeLanguageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.vnLayout, "method 'onClick'");
        vnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the eight bound fields are cleared; the click-only views never had fields.
        target.bottomLayout = null;
        target.agreementTv = null;
        target.languageLayout = null;
        target.realLayout = null;
        target.phoneLoginLayout = null;
        target.txt_vername = null;
        target.btn_back = null;
        target.txt_phone_sighup = null;

        // Removing each listener drops the views' reference to the activity through
        // target.onClick.
        phoneLoginView.setOnClickListener(null);
        phoneLoginView = null;
        backView.setOnClickListener(null);
        backView = null;
        signUpView.setOnClickListener(null);
        signUpView = null;
        phonePasswordView.setOnClickListener(null);
        phonePasswordView = null;
        indisaView.setOnClickListener(null);
        indisaView = null;
        arView.setOnClickListener(null);
        arView = null;
        googleLoginView.setOnClickListener(null);
        googleLoginView = null;
        instagramLoginView.setOnClickListener(null);
        instagramLoginView = null;
        facebookLoginView.setOnClickListener(null);
        facebookLoginView = null;
        changeLanguageView.setOnClickListener(null);
        changeLanguageView = null;
        vnView.setOnClickListener(null);
        vnView = null;
    }
}
