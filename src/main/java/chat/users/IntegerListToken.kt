/*
 * Gives Gson the full ArrayList<Int> type for serializing participant ids.
 */
package chat.users

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class IntegerListToken : TypeToken<ArrayList<Int>>()
