package com.brimeno.shoot.model.login;

import com.brimeno.shoot.model.login.chain.ChainHandler;

/**
 * Response handler that keeps the chain handler the result is passed on to.
 */
public abstract class LoginResponseCallback extends XmlLoginResponseHandler {
    private LoginModel loginManager;
    /**
     * Handler that subclasses pass their result to; set once by the constructor.
     */
    protected ChainHandler callback;

    public LoginResponseCallback(LoginModel loginManager, ChainHandler callback) {
        this.callback = callback;
    }
}
