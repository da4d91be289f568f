/*
 * Stand-in for the Xiaomi mediation SDK, which no registry serves: the reward of a reward video
 * played to its end.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
