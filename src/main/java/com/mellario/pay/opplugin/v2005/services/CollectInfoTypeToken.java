/*
 * Gives Gson the generic type token used to read a CollectInfo object from JSON.
 */
package com.mellario.pay.opplugin.v2005.services;

import com.google.gson.reflect.TypeToken;
import com.mellario.payment.android.model.common.CollectInfo;

final class CollectInfoTypeToken extends TypeToken<CollectInfo>
{
}
