package cn.zenbevo.cmss.mcoa.contact.entity;

public class ContactGroupInfo {
}
