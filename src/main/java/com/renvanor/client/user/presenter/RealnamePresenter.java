/*
 * Presenter for real-name certification that sends a certification request and fetches the
 * certificate type list through RcxClientProtocol, routing each outcome to an IRealnameView.
 * addTaskListener must run first, because setIdType and every callback use the view field. Each
 * request builds a fresh AQuery on the application context. After a successful certification it
 * also records the status, number and real name in ShareFavors. Business and network errors go to
 * separate view methods with code and message, and netStatus callbacks are ignored.
 */
package com.renvanor.client.user.presenter;

import com.androidquery.AQuery;
import com.renvanor.client.BasePresenter;
import com.renvanor.client.RcxApplication;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.beans.CertificateTypeList;
import com.renvanor.client.user.beans.UserIdCardNumber;
import com.renvanor.client.user.view.iactivityview.IRealnameView;

/**
 * 用户实名认证页面presenter
 */
public class RealnamePresenter extends BasePresenter {

    private IRealnameView view;
    /**
     * Starts as an empty string, so getIdType returns "" rather than null until setIdType runs.
     */
    private String idType = "";

    /**
     * 请求结果监听
     */
    public RealnamePresenter addTaskListener(IRealnameView view) {
        // Returns this so attaching the view can be chained with construction.
        this.view = view;
        return this;
    }

    public void setIdType(String idType) {
        this.idType = idType;
        // Pushes the new value to the view at once, so a view must already be attached.
        view.showIdType(idType);
    }

    /**
     * 提交认证接口
     */
    public void confirm(String phone, String area, String password,
                               String realName,String certType,String certNo) {

        // The anonymous callback captures realName so it can be stored after success, because the
        // response only supplies the certificate number.
        RcxClientProtocol.userBindIdCardVerifivation(new AQuery(RcxApplication.getApplication()), UserIdCardNumber.class,
                phone, area, password, realName, certType,certNo,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(Object o) {
                        // The cast matches the UserIdCardNumber.class passed with the request, and
                        // any other object here would throw ClassCastException.
                        handleCertSuccess((UserIdCardNumber) o);
                    }

                    public void handleCertSuccess(UserIdCardNumber b) {
                        // The view is notified first, then three ShareFavors entries are written:
                        // CERT_STATUS as "1", CERT_NO from the response and CERT_REALNAME from the
                        // submitted name.
                        view.certificationSuccess();
                        ShareFavors.getInstance().put("CERT_STATUS", "1");
                        ShareFavors.getInstance().put("CERT_NO", b.getCert_no());
                        ShareFavors.getInstance().put("CERT_REALNAME", realName);
                    }

                    @Override
                    public void taskExcept(String exceptMsg, int errCode) {
                        view.businessError(errCode, exceptMsg);
                    }

                    @Override
                    public void netExcept(String exceptMsg, int errCode) {
                        view.netError(errCode, exceptMsg);
                    }

                    // Left empty, so network-status notifications neither update the view nor end
                    // the request.
                    @Override
                    public void netStatus(boolean isNetworkAvailable, boolean cache) {
                    }

                });
    }

    /**
     * 获取所有的证件类型列表
     */
    public void getCertificateType() {

        RcxClientProtocol.getCertificateType(new AQuery(RcxApplication.getApplication()), CertificateTypeList.class, new HttpCallBack() {
            @Override
            public void onSuccess(Object object) {
                // The cast matches the CertificateTypeList.class passed with the request.
                handleCertificateType((CertificateTypeList) object);
            }

            public void handleCertificateType(CertificateTypeList object) {
                // The list is passed straight through with no null or empty check.
                view.certificationTypeSuccess(object.getCertificate_type_list());
            }

            @Override
            public void taskExcept(String exceptMsg, int errCode) {
                view.businessError(errCode, exceptMsg);
            }

            @Override
            public void netExcept(String exceptMsg, int errCode) {
                view.netError(errCode, exceptMsg);
            }


            @Override
            public void netStatus(boolean isNetworkAvailable, boolean cache) {
            }
        });
    }

    public String getIdType() {
        return idType;
    }
}
