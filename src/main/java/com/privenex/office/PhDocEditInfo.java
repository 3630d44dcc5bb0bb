package com.privenex.office;

public class PhDocEditInfo extends PhDocViewExtInfo {
}
