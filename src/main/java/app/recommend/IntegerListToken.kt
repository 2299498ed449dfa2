/*
 * Subclasses TypeToken fixed to ArrayList<Int>; its type accompanies the student id list.
 */
package app.recommend

import com.google.gson.reflect.TypeToken
import java.util.ArrayList

class IntegerListToken : TypeToken<ArrayList<Int>>()
