/*
 * Reads the server's reply to a pseudo update itself rather than through onLoginResult. When the
 * success flag is set, it stores and saves the new pseudo on the account manager. Otherwise it
 * keeps an error text. In every branch the outcome goes to the chain handler's propagate, together
 * with the current session id.
 */
package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.login.chain.ChainHandler;
import com.brimeno.shoot.network.http.NetPacket;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Document;

final class UpdatePseudoResponse extends LoginResponseCallback {

    private WebAccountManager accountManager;

    UpdatePseudoResponse(WebAccountManager accountManager, ChainHandler callback) {
        super(accountManager, callback);
        this.accountManager = accountManager;
    }

    @Override
    public final void onResponse(NetPacket netPacket) {
        String pseudo = "";

        boolean success = false;
        String error = null;

        // Only status 1 counts as a reply: any other status gives error (2), and a body that does
        // not parse gives error (1).
        if (netPacket.status == 1) {
            Document document = XmlUtil.parse(netPacket.body);
            if (document != null) {

                String successText = XmlUtil.getChildText(document.getFirstChild(), "success");
                // If the success element is missing, success stays false and error stays null, so
                // propagate gets a failure with no message.
                if (successText != null) {
                    // Boolean.valueOf is true only for "true" in any letter case; for example
                    // "yes" gives false, and the error element is read instead.
                    success = Boolean.valueOf(successText);
                    if (success) {
                        pseudo = XmlUtil.getChildText(document.getFirstChild(), "pseudo");
                        accountManager.setPseudo(pseudo);
                        accountManager.savePseudo();
                    } else {
                        error = XmlUtil.getChildText(document.getFirstChild(), "error");
                    }
                }
            } else {
                error = "Invalid server Response (1)";
            }
        } else {
            error = "Invalid server Response (2)";
        }

        callback.propagate(success, error, accountManager.getSessionId());
    }

}
