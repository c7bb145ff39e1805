/*
 * Declares a class with no members, constructor arguments or behaviour.
 */
package com.valdebex.whatapp.statusdownloader.statussaver.utils

class SharedPreference
