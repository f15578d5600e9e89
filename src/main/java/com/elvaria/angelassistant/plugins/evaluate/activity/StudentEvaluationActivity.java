/*
 * Declares an activity based on BaseActivity with no members of its own.
 */
package com.elvaria.angelassistant.plugins.evaluate.activity;

import com.elvaria.angelassistant.activity.BaseActivity;

public class StudentEvaluationActivity extends BaseActivity{
}
