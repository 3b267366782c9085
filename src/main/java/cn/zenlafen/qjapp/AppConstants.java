/*
 * Declares an empty final class that holds no constants or other members.
 */
package cn.zenlafen.qjapp;

public final class AppConstants {
}
