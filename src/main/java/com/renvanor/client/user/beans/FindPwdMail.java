package com.renvanor.client.user.beans;

import java.io.Serializable;

/**
 * Reply of the find-password-by-mail request; no field of it is read.
 */
public class FindPwdMail implements Serializable {
    private static final long serialVersionUID = 11L;
}
