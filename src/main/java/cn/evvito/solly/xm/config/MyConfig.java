/*
 * Declares an empty configuration class with no fields or methods.
 */
package cn.evvito.solly.xm.config;

public class MyConfig {
}
