/*
 * Lists the machine's network interfaces and keeps their name, display name, MAC, IPv4 and IPv6
 * address in five public parallel arrays indexed 0 to niNumber-1. getNICInfo makes two passes over
 * the interfaces. The first pass keeps interfaces that are neither loopback nor virtual and have a
 * hardware address, and fills the arrays from them. The second pass applies the policy flags and
 * rebuilds every array with only the accepted entries. Set setListupPolicy, or call the
 * flag-taking getNICInfo, before the no-argument getNICInfo so the flags apply; each run ends by
 * printing the table through disp.
 */
package nic;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Vector;

/** 接続されているネットワークインターフェイス情報を取得するクラス
 */
public class NICInformation {
	/** NICの数
	 */
	public int niNumber = 0;
	/** NICの名前
	 */
	public String[] niName;
	/** NIC表示名
	 */
	public String[] niDispName;
	/** ipv4 address
	 */
	public String[] ip4Address;
	/** mac address
	 */
	public String[] macAddress;
	/** ipv6 address
	 */
	public String[] ipv6Address;
	
	/**
	 * Interfaces that passed the first filter in getNICInfo, in enumeration order; its indexes
	 * match the first-pass arrays.
	 */
	private Vector<NetworkInterface> niVector;
	
	/** debugモード
	 */
	private boolean debug = true;
	
	/**
	 * Policy flags set by setListupPolicy; a true value lets an interface through the matching
	 * second-pass test in getNICInfo (no IPv4 address, display name containing vmware, display
	 * name containing virtual).
	 */
	boolean isIP4_null = false;
	boolean isIncludeDName_vmware = false;
	boolean isIncludeDName_virtual = false;
	
	/** IPv4アドレスを持たないNICも取得する
	 */
	boolean isNotAvailable_NIC_Catch = true;
	
	/**
	 * リストアップのポリシーを設定する
	 */
	public void setListupPolicy(boolean accept_IP4_null,boolean accept_IncludeDName_vmware,
	boolean accept_IncludeDName_virtual){
		// Affects only later getNICInfo calls; arrays already built are not filtered again.
		this.isIP4_null = accept_IP4_null;
		this.isIncludeDName_vmware = accept_IncludeDName_vmware;
		this.isIncludeDName_virtual = accept_IncludeDName_virtual;
	}
	
	public static void main(String argv[]){
		NICInformation test = new NICInformation();
		try {
			test.getNICInfo();
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}
	
	/**
	 * IPv4アドレスを持たないNICも取得するかのフラグを設定して情報を取得する。
	 * @param isNotAvailable_NIC_Catch true IPv4アドレスが取得できないNICも取得する
	 * @throws Exception 例外
	 */
	public void getNICInfo(boolean isNotAvailable_NIC_Catch) throws Exception {
		// The value stays in the field, so later calls to the no-argument getNICInfo use it too;
		// the field's default of true turns the IPv4 test off.
		this.isNotAvailable_NIC_Catch = isNotAvailable_NIC_Catch;
		System.out.println("is not available NIC : "+isNotAvailable_NIC_Catch);
		getNICInfo();
	}
	
	
	/** ネットワークインターフェイス情報の取得
	 */
	public void getNICInfo() throws Exception {
		// Rebuilt on every call, so a second call reflects the current interfaces instead of
		// adding to the old list.
		niVector = new Vector<NetworkInterface>();
		Enumeration enuIfs = NetworkInterface.getNetworkInterfaces();
		if(enuIfs==null){
			throw new Exception("Network interface not exist.");
		}
		while(enuIfs.hasMoreElements()){
			NetworkInterface ni = (NetworkInterface) enuIfs.nextElement();
			// Loopback and virtual sub-interfaces are skipped, and so is any interface with no
			// hardware address, so each kept entry starts with a MAC.
			if(!(ni.isLoopback()||ni.isVirtual())){
				byte[] bb = ni.getHardwareAddress();
				if(bb!=null){
				niVector.addElement(ni);
				}
			}
		}
		
		// A null enumeration and an empty filtered list both end in the same exception, before any
		// public array is replaced.
		if(niVector.size() <= 0){
			throw new Exception("Network interface not exist.");
		}
		
		// First-pass count; it is overwritten with the filtered count further down.
		niNumber = niVector.size();
		
		//ネットワークインターフェイス数が決まったので変数をセット
		niName = new String[niNumber];
		niDispName = new String[niNumber];
		ip4Address = new String[niNumber];
		ipv6Address = new String[niNumber];
		macAddress = new String[niNumber];
		
		for(int i=0;i<niNumber;i++){
			NetworkInterface ni = niVector.elementAt(i);
			niName[i] = ni.getName();
			niDispName[i] = ni.getDisplayName();
			if(debug){
				System.out.print((i+1)+"\t");
				System.out.print(niName[i]+"\t\t");
				System.out.print(niDispName[i]+"\t\t");
			}
			
			Enumeration enuAddrs = ni.getInetAddresses();
			
			byte[] macbyte = ni.getHardwareAddress();
			if(macbyte != null){
				macAddress[i] = getOctet(macbyte);
			}else{
				macAddress[i] = null;
			}
			if(debug)System.out.println(macAddress[i]+"\t");
			
			ip4Address[i] = null;
			// When an interface has several addresses of one family, the last one enumerated wins;
			// an interface without IPv6 keeps null, because new String arrays start with null
			// entries.
			while(enuAddrs.hasMoreElements()){
				InetAddress ipadd = (InetAddress)enuAddrs.nextElement();
				if(ipadd instanceof Inet4Address){
					ip4Address[i] = ipadd.getHostAddress();
					if(debug){
						System.out.println("    "+ip4Address[i]);
						System.out.println("    isSiteLocal="+ipadd.isSiteLocalAddress());
						System.out.println("    isLinkLocal="+ipadd.isLinkLocalAddress());
					}
				}else if(ipadd instanceof Inet6Address){
					ipv6Address[i] = ipadd.getHostAddress();
					if(debug){
						System.out.println("    "+ipv6Address[i]);
						System.out.println("    isSiteLocal="+ipadd.isSiteLocalAddress());
						System.out.println("    isLinkLocal="+ipadd.isLinkLocalAddress());
					}
				}
			}
			
			if(debug){
				System.out.print(" isUp="+ni.isUp());
				System.out.print(" multi="+ni.supportsMulticast());
				System.out.println();
			}
		}
		
		// Parallel lists: one add to each for every accepted interface keeps index i aligned
		// across all five.
		Vector<String> name = new Vector<String>();
		Vector<String> dname = new Vector<String>();
		Vector<String> madds = new Vector<String>();
		Vector<String> ip4 = new Vector<String>();
		Vector<String> ip6 = new Vector<String>();
		
		for(int i=0;i<niNumber;i++){
			// Passes when either flag is true or an IPv4 address was found, so with
			// isNotAvailable_NIC_Catch at its default of true every interface passes; display
			// names are compared in lower case, so VMware or Virtual match as well.
			if(isNotAvailable_NIC_Catch || isIP4_null || ip4Address[i] != null){ //IP4のアドレスがnullなら表示しない
				System.out.println();
				if((isIncludeDName_vmware
				|| niDispName[i].toLowerCase().indexOf("vmware") == -1)
				&& (isIncludeDName_virtual
				|| niDispName[i].toLowerCase().indexOf("virtual") == -1)){
					name.add(niName[i]);
					dname.add(niDispName[i]);
					madds.add(macAddress[i]);
					ip4.add(ip4Address[i]);
					ip6.add(ipv6Address[i]);
				}
			}
		}
		
		// The public arrays are replaced by filtered copies and niNumber shrinks to match, so
		// callers must use niNumber and not array references taken earlier.
		niNumber = name.size();
		niName = new String[niNumber];
		name.copyInto(niName);
		niDispName = new String[niNumber];
		dname.copyInto(niDispName);
		macAddress = new String[niNumber];
		madds.copyInto(macAddress);
		ip4Address = new String[niNumber];
		ip4.copyInto(ip4Address);
		ipv6Address = new String[niNumber];
		ip6.copyInto(ipv6Address);
		
		disp();
	}
	
	public void disp(){
		System.out.println("**************NIC information************");
		System.out.println("NIC number is "+niNumber);
		for(int i=0;i<niNumber;i++){
			System.out.println((i+1)+","+niName[i]+","+niDispName[i]
                     +","+macAddress[i]+","+ip4Address[i]+","+ipv6Address[i] );
		}
		System.out.println("**********************************");
	}
	
	/**
	 * Formats each byte as two upper-case hex digits joined by hyphens; a byte of -86 becomes 170
	 * and gives AA, and 10 gets a leading zero and gives 0A, so six bytes give 17 characters.
	 */
	private String getOctet(byte[] macbyte){
		String str = "";
		for(int i=0;i<macbyte.length;i++){
			int d = macbyte[i];
			if(d<0)d=d+256;
			if(d<16) str = str+"0";
			str = str+Integer.toString(d,16);
			if(i!=macbyte.length-1)	str= str+"-";
		}
		return str.toUpperCase();
	}
	
}
