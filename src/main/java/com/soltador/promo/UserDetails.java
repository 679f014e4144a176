package com.soltador.promo;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * The user an AppDetails record points to (Parse class "UserDetails").
 */
@ParseClassName("UserDetails")
public class UserDetails extends ParseObject {

}
