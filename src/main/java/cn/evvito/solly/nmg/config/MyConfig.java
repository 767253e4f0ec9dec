/*
 * Declares a configuration class that holds no members.
 */
package cn.evvito.solly.nmg.config;

public class MyConfig {
}
