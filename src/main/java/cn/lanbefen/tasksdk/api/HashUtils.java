/*
 * Combines a client id string's hash with two integer hashes into one int.
 */
package cn.lanbefen.tasksdk.api;

/**
 * 哈希组合工具方法.
 */
public abstract class HashUtils {
    public static int combineHash(String clientId, int checkStatusHash, int taskConfigHash) {
        return (clientId.hashCode() + checkStatusHash) * taskConfigHash;
    }

}
