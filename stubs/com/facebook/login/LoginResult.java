// Stand-in for the Facebook SDK's LoginResult (stubs/, see README): a login that succeeded.
package com.facebook.login;

public class LoginResult {
}
