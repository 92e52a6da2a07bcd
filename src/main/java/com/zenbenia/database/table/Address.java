/*
 * Holds one server address row with its id, ip, port, type, weight and remark. equals and hashCode
 * both use only ip and port, so they agree. Addresses that differ only in id, type, weight or
 * remark collapse to one element in a HashSet or one key in a HashMap.
 */
package com.zenbenia.database.table;

/**
 * 服务器地址(server_setting.db)，type 见 AddressDatabaseHelper.ADDRESS_TYPE_*，weight 为连接成功的权重。
 * 两个地址的 ip 与端口相同即视为相同
 */
public class Address {

	private Long id;
	private String ip;
	private int port;
	private int type;
	private int weight;
	private String remark;

	public Address() {
	}

	public Address(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public Address(String ip, int port, int weight) {
		this.ip = ip;
		this.port = port;
		this.weight = weight;
	}

	public Address(Long id, String ip, int port, int type, int weight, String remark) {
		this.id = id;
		this.ip = ip;
		this.port = port;
		this.type = type;
		this.weight = weight;
		this.remark = remark;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Address)) {
			return false;
		}
		Address address = (Address) obj;
		// instanceof is false for null, so equals(null) returns false. The ip is compared
		// null-safely, so two addresses with null ip and the same port are equal.
		return port == address.port && (ip == null ? address.ip == null : ip.equals(address.ip));
	}

	@Override
	public int hashCode() {
		// A null ip contributes 0, so an address with null ip and port 8080 hashes to 8080.
		return (ip == null ? 0 : ip.hashCode()) * 31 + port;
	}

	@Override
	public String toString() {
		// A null ip prints as "null", e.g. "null:8080".
		return ip + ":" + port;
	}
}
