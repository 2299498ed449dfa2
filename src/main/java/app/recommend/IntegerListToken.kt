/*
 * Subclasses a_2 fixed to ArrayList<Int>; its type accompanies the student id list.
 */
package app.recommend

import bq.a_2
import java.util.ArrayList

class IntegerListToken : a_2<ArrayList<Int>>()
