package com.privenex.office;

public class PhDocViewExtInfo extends PhDocViewInfo {
}
